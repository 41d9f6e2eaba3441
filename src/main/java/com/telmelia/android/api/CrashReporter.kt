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
}
