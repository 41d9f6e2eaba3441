/*
 * Each public method hands its arguments to write with a fixed Log priority. A null tag falls back
 * to DEFAULT_TAG, and a throwable, when given, has its stack trace appended after a newline. The
 * many names are aliases: log, logMessage, debug, logDebug, d, dd and b write DEBUG; i, info and
 * logInfo write INFO; w and warn write WARN; e, logError and logException write ERROR; verbose
 * writes VERBOSE.
 */
package com.telmelia.android.utils

import android.util.Log

/**
 * The app's log helper. Every level writes to android.util.Log under the given tag (or "Telmelia"
 * when only a message is given); the level names the callers use map onto Log's priorities.
 */
object Logger2 {
    private const val DEFAULT_TAG = "Telmelia"
    /**
     * When this is false, write returns before reaching Log, so every method does nothing;
     * isLoggingEnabled reports the current value.
     */
    private var loggingEnabled = true

    @JvmStatic
    fun isLoggingEnabled(): Boolean = loggingEnabled

    private fun write(priority: Int, tag: Any?, message: Any?, throwable: Throwable? = null) {
        if (!loggingEnabled) return
        // message.toString() is called on a nullable value, so a null message prints the text
        // "null" instead of failing. With a throwable, a message "boom" becomes "boom", a newline,
        // and then the stack trace text.
        val text = if (throwable == null) message.toString() else message.toString() + '\n' + Log.getStackTraceString(throwable)
        Log.println(priority, tag?.toString() ?: DEFAULT_TAG, text)
    }

    @JvmStatic fun log(message: Any?) = write(Log.DEBUG, null, message)
    @JvmStatic fun log(tag: String?, message: Any?) = write(Log.DEBUG, tag, message)
    @JvmStatic fun logMessage(message: Any?) = write(Log.DEBUG, null, message)
    @JvmStatic fun logMessage(tag: String?, message: Any?) = write(Log.DEBUG, tag, message)
    @JvmStatic fun debug(message: Any?) = write(Log.DEBUG, null, message)
    @JvmStatic fun debug(tag: String?, message: Any?) = write(Log.DEBUG, tag, message)
    @JvmStatic fun logDebug(tag: String?, message: Any?) = write(Log.DEBUG, tag, message)
    @JvmStatic fun d(message: Any?) = write(Log.DEBUG, null, message)
    @JvmStatic fun d(tag: String?, message: Any?) = write(Log.DEBUG, tag, message)
    @JvmStatic fun d(tag: String?, message: Any?, throwable: Throwable?) = write(Log.DEBUG, tag, message, throwable)
    @JvmStatic fun dd(message: Any?) = write(Log.DEBUG, null, message)
    @JvmStatic fun dd(tag: String?, message: Any?) = write(Log.DEBUG, tag, message)
    @JvmStatic fun b(tag: String?, message: Any?) = write(Log.DEBUG, tag, message)
    @JvmStatic fun verbose(tag: String?, message: Any?) = write(Log.VERBOSE, tag, message)
    @JvmStatic fun i(message: Any?) = write(Log.INFO, null, message)
    @JvmStatic fun i(tag: String?, message: Any?) = write(Log.INFO, tag, message)
    @JvmStatic fun info(message: Any?) = write(Log.INFO, null, message)
    @JvmStatic fun info(tag: String?, message: Any?) = write(Log.INFO, tag, message)
    @JvmStatic fun logInfo(tag: String?, message: Any?) = write(Log.INFO, tag, message)
    @JvmStatic fun w(tag: String?, message: Any?) = write(Log.WARN, tag, message)
    @JvmStatic fun warn(tag: String?, message: Any?) = write(Log.WARN, tag, message)
    /**
     * The throwable's own message is used as the text, so a throwable without one logs "null"
     * followed by its trace. A null throwable takes the plain branch of write and logs just
     * "null".
     */
    @JvmStatic fun e(throwable: Throwable?) = write(Log.ERROR, null, throwable?.message, throwable)
    @JvmStatic fun e(tag: String?, message: Any?) = write(Log.ERROR, tag, message)
    @JvmStatic fun e(tag: String?, message: Any?, throwable: Throwable?) = write(Log.ERROR, tag, message, throwable)
    @JvmStatic fun logError(tag: String?, message: Any?) = write(Log.ERROR, tag, message)
    @JvmStatic fun logException(throwable: Throwable?) = write(Log.ERROR, null, throwable?.message, throwable)
}
