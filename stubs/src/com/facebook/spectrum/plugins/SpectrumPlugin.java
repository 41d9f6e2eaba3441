/*
 * Stand-in for Facebook Spectrum's plugin type (Spectrum is not served by the package registry).
 */
package com.facebook.spectrum.plugins;

public abstract class SpectrumPlugin {
}
