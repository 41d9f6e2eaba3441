/*
 * Removes the chat id from the "intent_key_notification_id" extra from
 * NotificationHelper.pendingChatIds whenever this receiver fires.
 */
package com.telmelia.android.gcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NotificationDeletionReceiver : BroadcastReceiver() {

    companion object {
    }

    override fun onReceive(context: Context, intent: Intent) {
        val chatId = intent.getStringExtra("intent_key_notification_id")
        NotificationHelper.pendingChatIds.remove(chatId)
    }
}
