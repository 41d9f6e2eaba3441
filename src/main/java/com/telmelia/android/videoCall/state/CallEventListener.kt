/*
 * Extends CallErrorHandler with notifier registration and a token-expiry hook.
 */
package com.telmelia.android.videoCall.state

import com.telmelia.android.videoCall.callUtil.CallErrorHandler

interface CallEventListener : CallErrorHandler {
    fun setCallNotifier(eventNotifier: CallNotifier?)

    fun onTokenExpired()
}
