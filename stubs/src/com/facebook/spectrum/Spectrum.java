/*
 * Stand-in for Facebook Spectrum (an image transcoding library that is not served by the package registry).
 * Only the members the app calls; the app's start (JS.onCreate) makes one instance with its plugins.
 */
package com.facebook.spectrum;

import com.facebook.spectrum.logging.SpectrumLogger;
import com.facebook.spectrum.plugins.SpectrumPlugin;

public class Spectrum {

    private final SpectrumLogger logger;
    private final SpectrumPlugin[] plugins;

    private Spectrum(SpectrumLogger logger, SpectrumPlugin[] plugins) {
        this.logger = logger;
        this.plugins = plugins;
    }

    public static Spectrum make(SpectrumLogger logger, SpectrumPlugin[] plugins) {
        return new Spectrum(logger, plugins);
    }
}
