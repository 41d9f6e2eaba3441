package com.telmelia.android.api

/**
 * Crash and error reporting.
 */
interface CrashReporter {

    fun trackEvent(eventName: String, eventType: String)
    fun logException(throwable: Throwable?)
    fun trackEventWithParams(eventName: String, params: Map<String, String>?)
    fun trackScreen(eventName: String)
    fun setUserProperties()
    fun sendEvent(eventName: String, eventType: String, params: Map<String, String>?)
    fun recordException(throwable: Throwable?, contextData: Map<String, String>?)
    fun setUserProperty(key: String?, value: String?)
    fun flush()
}
