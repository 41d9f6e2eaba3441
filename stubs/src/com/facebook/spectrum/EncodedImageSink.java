/*
 * Stand-in for Facebook Spectrum (an image transcoding library that is not served by the package registry).
 * Only the members the app calls; the transcoding itself is done with the platform's Bitmap.
 */
package com.facebook.spectrum;

import java.io.OutputStream;

/** Where the encoded output goes: a stream. */
public final class EncodedImageSink {
    final OutputStream stream;

    private EncodedImageSink(OutputStream stream) {
        this.stream = stream;
    }

    public static EncodedImageSink from(OutputStream stream) {
        return new EncodedImageSink(stream);
    }
}
