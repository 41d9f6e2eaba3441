/*
 * Receives the call and parent call ids when a CDR response asks for notification.
 */
package com.telmelia.android.videoCall.state

interface CallNotifier {
    fun onCallEvent(callId: String?, parentCallId: String?)
}
