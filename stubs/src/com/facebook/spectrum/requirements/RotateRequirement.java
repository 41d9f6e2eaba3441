/*
 * Stand-in for Facebook Spectrum (an image transcoding library that is not served by the package registry).
 * Only the members the app calls; the transcoding itself is done with the platform's Bitmap.
 */
package com.facebook.spectrum.requirements;

/** Turn the image clockwise by a multiple of 90 degrees, with optional flips. */
public final class RotateRequirement {
    public final int degrees;
    public final boolean flipHorizontally;
    public final boolean flipVertically;
    public final boolean forceUpOrientation;

    public RotateRequirement(int degrees, boolean flipHorizontally, boolean flipVertically,
            boolean forceUpOrientation) {
        this.degrees = degrees;
        this.flipHorizontally = flipHorizontally;
        this.flipVertically = flipVertically;
        this.forceUpOrientation = forceUpOrientation;
    }
}
