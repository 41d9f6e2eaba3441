/*
 * Stand-in for Facebook Spectrum's logger type (Spectrum is not served by the package registry).
 */
package com.facebook.spectrum.logging;

public interface SpectrumLogger {
}
