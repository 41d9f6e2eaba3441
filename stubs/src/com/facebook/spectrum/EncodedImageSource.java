/*
 * Stand-in for Facebook Spectrum (an image transcoding library that is not served by the package registry).
 * Only the members the app calls; the transcoding itself is done with the platform's Bitmap.
 */
package com.facebook.spectrum;

import java.io.File;

/** An encoded image to read: a file. */
public final class EncodedImageSource {
    final File file;

    private EncodedImageSource(File file) {
        this.file = file;
    }

    public static EncodedImageSource from(File file) {
        return new EncodedImageSource(file);
    }
}
