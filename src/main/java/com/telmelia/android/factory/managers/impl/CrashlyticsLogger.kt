/*
 * Sends log lines and exceptions to Firebase Crashlytics, getting the shared instance on every
 * call. Failures are printed instead of thrown, so reporting never breaks the caller.
 */
package com.telmelia.android.factory.managers.impl

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.telmelia.android.contract.TrackingLogger

/**
 * Crashlytics implementation of crash reporting
 * Handles crash logging and exception recording
 */
internal class CrashlyticsLogger : TrackingLogger {

    /**
     * eventType is not used; tag and msg are joined with a bare colon, such as "Net:timeout".
     */
    override fun logEvent(eventType: Int, tag: String, msg: String) {
        try {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("$tag:$msg")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun logException(throwable: Throwable?) {
        try {
            val crashlytics = FirebaseCrashlytics.getInstance()
            // A null throwable is skipped, and nothing is recorded.
            throwable?.let { crashlytics.recordException(it) }
        } catch (e: IllegalStateException) {
             // Only IllegalStateException is caught here, while the other two methods catch any
             // Exception.
             e.printStackTrace()
        }
    }

    override fun log(params: String?) {
        try {
            val crashlytics = FirebaseCrashlytics.getInstance()
            // A null params throws NullPointerException at !!, which the Exception handler catches
            // and prints.
            crashlytics.log(params!!)
        } catch (e: Exception) {
            e.printStackTrace()
         }
    }

}
