/*
 * Turns every broadcast it receives into an in-process "callDecline" local broadcast, whatever the
 * "callAction" and "notificationId" extras hold.
 */
package com.telmelia.android.videoCall.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Handles notification action for call.
 */
class CallNotificationActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val notificationId = intent.getIntExtra("notificationId", 0)
        val callAction = intent.getStringExtra("callAction")
        val broadcastIntent = Intent()
        broadcastIntent.action = "callDecline"
        // LocalBroadcastManager delivers only to receivers registered in this app's process, so
        // listeners must register for the "callDecline" action.
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent)
        val logMessage = "onReceive: callAction: $callAction"
    }



    companion object
    {
        private val TAG = CallNotificationActionReceiver::class.java.simpleName
    }

}
