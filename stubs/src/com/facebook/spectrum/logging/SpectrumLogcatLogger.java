/*
 * Stand-in for Facebook Spectrum's logcat logger (Spectrum is not served by the package registry).
 */
package com.facebook.spectrum.logging;

public class SpectrumLogcatLogger implements SpectrumLogger {
}
