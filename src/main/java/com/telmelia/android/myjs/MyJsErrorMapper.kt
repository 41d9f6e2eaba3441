/*
 * Turns a Throwable into one of the integer codes 0, 1, 3, 4, 5, 6 or 7 through one shared
 * instance; null and any unmatched type give 7. The branches are checked in order, so a subclass
 * gets its own code only if it comes before its superclass. UnknownHostException is an
 * IOException, yet it maps to 4 because its branch comes first.
 */
package com.telmelia.android.myjs

import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.telmelia.android.activities.JS
import com.telmelia.android.network.interceptors.NoConnectivityException
import java.io.IOException
import java.net.ConnectException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Maps a thrown Throwable to the numeric error code used by the MyJs screen.
 */
class MyJsErrorMapper private constructor() {

    private fun classify(e: Throwable): Int = when (e) {
        is NoConnectivityException -> 5
        is SocketTimeoutException -> 0
        is UnknownHostException, is ConnectException -> 4
        is IOException, is IllegalStateException -> 1
        is MalformedURLException -> 3
        is JsonParseException, is MalformedJsonException -> {
            // The crash reporter receives a new exception with a fixed message, not e, before 6 is
            // returned.
            JS.getInstance().getFactory().crashReporter.logException(Exception(" Global html Failure "))
            6
        }
        is NullPointerException -> 7
        else -> 7
    }

    fun getErrorCode(e: Throwable?): Int = when (e) {
        null -> 7
        else -> classify(e)
    }

    companion object {
        @JvmStatic
        val instance: MyJsErrorMapper = MyJsErrorMapper()
    }
}
