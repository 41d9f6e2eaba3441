/*
 * Stand-in for Facebook Spectrum's Jpeg plugin (Spectrum is not served by the package registry).
 */
package com.facebook.spectrum.plugins;

public final class SpectrumPluginJpeg extends SpectrumPlugin {
    private SpectrumPluginJpeg() {
    }

    public static SpectrumPluginJpeg get() {
        return new SpectrumPluginJpeg();
    }
}
