package com.telmelia.android.splash.events

import com.telmelia.android.profilepage.events.Event

/**
 * Posted by SplashDataLoader when a static-data request failed, with the MyJsErrorMapper code of the error.
 */
class FailedEvent : Event() {
    private var errorCode = 0

    fun setErrorCode(errorCode: Int) {
        this.errorCode = errorCode
    }

    fun getErrorCode(): Int = errorCode
}
