/*
 * Stand-in for Facebook Spectrum's Png plugin (Spectrum is not served by the package registry).
 */
package com.facebook.spectrum.plugins;

public final class SpectrumPluginPng extends SpectrumPlugin {
    private SpectrumPluginPng() {
    }

    public static SpectrumPluginPng get() {
        return new SpectrumPluginPng();
    }
}
