package com.telmelia.android.api

/**
 * Crash and error reporting.
 */
interface CrashReporter {

    fun logCrash(t: Throwable?)
    fun logException(t: Throwable?, context: Map<String, String>?)
    fun logNonFatal(tag: String?, message: String?, details: Map<String, String>?)

    fun logWarning(key: String?, value: String?)
    fun logEvent(key: String?, value: String?)

    /**
     * Takes no arguments, and setCustomKey takes only a value with no key.
     */
    fun logBreadcrumb()
    fun logEventWithParams(key: String?, value: Map<String, String>?)
    fun setCustomKey(value: String?)
    fun flush()

    /** The one-argument form the callers use for a caught exception. */
    fun logException(t: Throwable?)
    /** A message with no exception, recorded as a non-fatal report. */
    fun logException(message: String) = logNonFatal(null, message, null)
    fun report(t: Throwable?)

    // The analytics tracker's own operations.
    fun trackEvent(eventName: String, eventType: String)
    fun reportException(throwable: Throwable?)
    fun trackEventWithParams(eventName: String, params: Map<String, String>?)
    fun trackScreen(eventName: String)
    fun setUserProperties()
    fun sendEvent(eventName: String, eventType: String, params: Map<String, String>?)
    fun recordException(throwable: Throwable?, contextData: Map<String, String>?)
    fun setUserProperty(key: String?, value: String?)
}
