/*
 * Declares how event, exception and plain-message logging calls are passed along.
 */
package com.telmelia.android.contract

interface TrackingLogger {

    fun logEvent(level: Int, tag: String, message: String)

    fun logException(error: Throwable?)

    fun log(message: String?)
}
