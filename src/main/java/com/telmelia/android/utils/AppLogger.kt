/*
 * Logging facade whose level checks all follow one constant. Each level method tests its flag,
 * then computes a caller location from the thread's stack and a formatted message. The aliases at
 * the end forward to the level methods. logException prints the throwable's stack trace whether or
 * not any flag is set.
 */
package com.telmelia.android.utils

object AppLogger {
    // Every level follows debugEnabled; messages are only formatted, never written out.
    private val debugEnabled = false
    /**
     * Each flag copies debugEnabled when the object is initialised, so changing that one constant
     * switches every level together.
     */
    private val infoEnabled = debugEnabled
    private val verboseEnabled = debugEnabled
    private val warnEnabled = debugEnabled
    private val errorEnabled = debugEnabled
    private val traceEnabled = debugEnabled
    fun isDebugEnabled(): Boolean {
        return debugEnabled
    }

    @JvmStatic
    fun logException(throwable: Throwable) {
        // Only the caller location depends on the flag; the stack trace below is printed
        // unconditionally.
        if (infoEnabled) {
            callerLocation(4)
        }
        throwable.printStackTrace()
    }

    /**
     * The prefix is empty, so the result is the message itself; a null message becomes the text
     * "null" through the string template.
     */
    private fun formatMessage(message: String?): String {
        val chainersMessage = ""
        return "$chainersMessage$message"
    }

    /**
     * Formats the stack frame at traceIndex of the current thread as file:method:line, for example
     * Foo.kt:bar:42. An index past the stack depth throws ArrayIndexOutOfBoundsException.
     */
    private fun callerLocation(traceIndex: Int): String {
        val thread = Thread.currentThread()
        val elements = thread.stackTrace
        val element = elements[traceIndex]
        return element.fileName + ":" + element.methodName + ":" + element.lineNumber
    }

    @JvmStatic
    fun logStep(message: String?) {
        if (verboseEnabled) {
            val location = callerLocation(4)
            val traceMsg = formatMessage(message)
        }
    }

    @JvmStatic
    fun debug(message: String?) {
        if (debugEnabled) {
            val location = callerLocation(4)
            val traceMsg = formatMessage(message)
        }
    }

    @JvmStatic
    fun info(TAG: String?, message: String?) {
        if (infoEnabled) {
            val traceMsg = formatMessage(message)
        }
    }

    @JvmStatic
    fun verboseMessage(TAG: String?, message: String?) {
        if (verboseEnabled) {
            val traceMsg = formatMessage(message)
        }
    }

    @JvmStatic
    fun debugMessage(TAG: String?, message: String?) {
        if (debugEnabled) {
            val traceMsg = formatMessage(message)
        }
    }

    @JvmStatic
    fun errorMessage(TAG: String?, message: String?) {
        if (errorEnabled) {
            val traceMsg = formatMessage(message)
        }
    }

    @JvmStatic
    fun warn(TAG: String?, message: String?) {
        if (warnEnabled) {
            val traceMsg = formatMessage(message)
        }
    }

    @JvmStatic
    fun error(TAG: String?, message: String?, throwable: Throwable?) {
        if (infoEnabled) {
            val location = callerLocation(4)
            val traceMsg = formatMessage(message)
        }
    }

    @JvmStatic
    fun trace(message: String?) {
        if (traceEnabled) {
            val location = callerLocation(4)
            val traceMsg = formatMessage(message)
        }
    }

    @JvmStatic
    fun verbose(TAG: String?, message: String?) {
        // This two-argument verbose follows traceEnabled, while verboseMessage follows
        // verboseEnabled; both equal debugEnabled.
        if (traceEnabled) {
            val traceMsg = formatMessage(message)
        }
    }

    // The forms other files call: each goes to the matching level above.

    @JvmStatic
    fun isEnabled(): Boolean = isDebugEnabled()

    @JvmStatic
    fun log(message: String?) = debug(message)

    @JvmStatic
    fun log(TAG: String?, message: String?) = debugMessage(TAG, message)

    @JvmStatic
    fun debug(TAG: String?, message: String?) = debugMessage(TAG, message)

    /**
     * Prints the stack trace even with every level disabled, through logException.
     */
    @JvmStatic
    fun error(throwable: Throwable) = logException(throwable)

    @JvmStatic
    fun logError(TAG: String?, message: String?) = errorMessage(TAG, message)
}
