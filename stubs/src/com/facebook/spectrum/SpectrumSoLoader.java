/*
 * Stand-in for Facebook Spectrum's native-library loader (Spectrum is not served by the package registry).
 * There is no native library to load.
 */
package com.facebook.spectrum;

import android.content.Context;

public final class SpectrumSoLoader {
    private SpectrumSoLoader() {
    }

    public static void init(Context context) {
    }
}
