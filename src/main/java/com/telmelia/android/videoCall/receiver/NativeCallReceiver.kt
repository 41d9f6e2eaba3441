/*
 * Translates call lifecycle callbacks from BaseCallReceiver into local broadcasts with the action
 * "JsVideoCall" and an integer "call_action" extra. An incoming call sends 1, a started call 2, a
 * missed or ended call 3, and a declined call 4. Because missed and ended share 3, a listener
 * cannot tell them apart by the code alone.
 */
package com.telmelia.android.videoCall.receiver

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.Date

/**
 * Forwards call state changes as local broadcasts.
 */
class NativeCallReceiver : BaseCallReceiver() {
    private val actionName = "JsVideoCall"

    /**
     * Builds a fresh intent on each call. The non-null assertion on context throws if a callback
     * passes a null context.
     */
    private fun sendCallAction(context: Context?, callAction: Int) {
        val intent = Intent()
        intent.action = actionName
        intent.putExtra("call_action", callAction)
        LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)
    }

    override fun onCallMissed(context: Context?, callID: String?, time: Date?) {
        sendCallAction(context, 3)
    }

    override fun onCallStarted(context: Context?, callId: String?, date: Date?) {
        sendCallAction(context, 2)
    }

    override fun onCallEnded(
        context: Context?,
        callId: String?,
        callStartTime: Date?,
        callDate: Date?
    ) {
        sendCallAction(context, 3)
    }

    override fun onCallIncoming(
        context: Context?,
        callId: String?,
        callDate: Date?
    ) {
        sendCallAction(context, 1)
    }

    override fun onCallDeclined(context: Context?, callId: String?, callStartTime: Date?, callDate: Date?) {
        sendCallAction(context, 4)
    }

    override fun onCallCancelled(context: Context?, callId: String?, callStartTime: Date?) {
    }

    companion object
}
