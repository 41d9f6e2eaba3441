/*
 * Stand-in for Facebook Spectrum (an image transcoding library that is not served by the package registry).
 * Only the members the app calls; the transcoding itself is done with the platform's Bitmap.
 */
package com.facebook.spectrum.requirements;

import com.facebook.spectrum.image.ImageSize;

/** Scale the image to fit a target size. */
public final class ResizeRequirement {
    public enum Mode {
        /** Fit inside the target size, never enlarging the image. */
        EXACT_OR_SMALLER
    }

    public final Mode mode;
    public final ImageSize targetSize;

    public ResizeRequirement(Mode mode, ImageSize targetSize) {
        this.mode = mode;
        this.targetSize = targetSize;
    }
}
