/*
 * Stand-in for Facebook Spectrum (an image transcoding library that is not served by the package registry).
 * Only the members the app calls; the transcoding itself is done with the platform's Bitmap.
 */
package com.facebook.spectrum;

/** A transcoding that failed: an unreadable source or a failed encode. */
public class SpectrumException extends Exception {
    public SpectrumException(String message) {
        super(message);
    }
}
