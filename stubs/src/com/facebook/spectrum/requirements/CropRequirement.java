/*
 * Stand-in for Facebook Spectrum (an image transcoding library that is not served by the package registry).
 * Only the members the app calls; the transcoding itself is done with the platform's Bitmap.
 */
package com.facebook.spectrum.requirements;

/** Keep a rectangle of the image, given as fractions (0..1) of its width and height. */
public final class CropRequirement {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public final boolean mustBeExact;

    private CropRequirement(float left, float top, float right, float bottom, boolean mustBeExact) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.mustBeExact = mustBeExact;
    }

    public static CropRequirement makeRelativeToOrigin(
            float left, float top, float right, float bottom, boolean mustBeExact) {
        return new CropRequirement(left, top, right, bottom, mustBeExact);
    }
}
