/*
 * Stand-in for Facebook Spectrum (an image transcoding library that is not served by the package registry).
 * Only the members the app calls; the transcoding itself is done with the platform's Bitmap.
 */
package com.facebook.spectrum.image;

/** The output formats the app asks for. */
public final class EncodedImageFormat {
    public static final EncodedImageFormat JPEG = new EncodedImageFormat("jpeg");
    public static final EncodedImageFormat PNG = new EncodedImageFormat("png");

    public final String identifier;

    private EncodedImageFormat(String identifier) {
        this.identifier = identifier;
    }
}
