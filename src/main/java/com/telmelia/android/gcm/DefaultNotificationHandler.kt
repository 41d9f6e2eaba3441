/*
 * Handles a general notification in three steps: delivery tracking, showing it, then ending the
 * session for an ACCEPTANCE key. showNotification drops commands whose landing screen has no
 * activity in NotificationRouting, and skips non-local chat messages the XMPP store already holds.
 * Otherwise it asks NotificationHelper to build and post a notification whose id comes from
 * NotificationRouting.getNotificationId.
 */
package com.telmelia.android.gcm

import android.content.Context
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.NotificationCommandModel
import com.telmelia.android.models.RealtimeChatNotificationCommandModel
import com.telmelia.android.utils.Logger2
import app.xmpp.support.XmppClient
import app.xmpp.support.XmppClient as JSXMPPManager

/*
* Handles general notifications
* */
class DefaultNotificationHandler(base: Context) : AbstractNotificationHandler(base) {
    override fun handle(messageCommand: NotificationCommandModel?) {
        // A null command fails here, before anything is shown. Tracking runs even when
        // showNotification later drops the message.
        trackDelivery(messageCommand!!)
        showNotification(messageCommand)
        handleAcceptance(messageCommand)
    }

    private fun showNotification(messageCommand: NotificationCommandModel) {
        val activityMapping = NotificationRouting.activityByScreen
        // Drop it if not supported
        if (activityMapping[messageCommand.landingScreen] == null) {
            Logger2.log(TAG, "Unsupported notification message")
            return
        }

        // Because && binds tighter than ||, this reads as (non-local and screen 25) or screen 26,
        // so a local chat command on screen 26 also enters the block but skips the store lookup.
        // Commands entering the block must be RealtimeChatNotificationCommandModel, or the cast
        // throws a ClassCastException.
        if (!messageCommand.isLocal && "25" == messageCommand.landingScreen ||
            "26" == messageCommand.landingScreen
        ) {
            // Skip if the realtime chat is already open
            val chatMessageCommand = messageCommand as RealtimeChatNotificationCommandModel
            if (!messageCommand.isLocal) {
                val xmppService = JSXMPPManager.getInstance()
                if (xmppService.getStore().hasMessages(chatMessageCommand.chatId)) return
            }
        }
        val notificationHelper = NotificationHelper.getInstance(this)!!
        val profileImage = notificationHelper.loadLargeIcon(messageCommand.photoUrl, messageCommand.landingScreen)
        val displayIntent = notificationHelper.createLandingIntent(messageCommand)
        val landingIntent = notificationHelper.createContentIntent(displayIntent, messageCommand)

        // An empty title falls back to the app name string. An empty message becomes an empty
        // string, and any other message is passed through stripHtml first.
        val title = if (CommonUtils.isEmptyText(messageCommand.title)) getString(R.string.telmelia) else messageCommand.title
        val message = if (CommonUtils.isEmptyText(messageCommand.message)) "" else CommonUtils.stripHtml(messageCommand.message)
        val channelId = notificationHelper.getChannelId(messageCommand)
        // For chat screens this id is the other profile's id, so messages from one profile share a
        // single id.
        val notificationId = NotificationRouting.getNotificationId(messageCommand)

        val notificationBuilder = notificationHelper.buildNotification(title, message, profileImage, landingIntent, channelId)
        // When notification cleared
        notificationBuilder.setDeleteIntent(notificationHelper.createDeleteIntent(notificationId))
        notificationHelper.applyNotificationStyle(notificationBuilder, profileImage!!, messageCommand, message!!)
        notificationHelper.postNotification(notificationId, notificationBuilder)
    }

    /*
     * On an ACCEPTANCE notification, clears the session data of the user
     * */
    private fun handleAcceptance(messageCommand: NotificationCommandModel) {
        if ("ACCEPTANCE".equals(messageCommand.notificationKey, ignoreCase = true)) {
            //clear session of user
            JS.getInstance().factory.userSessionStore.clearSession()
            JS.getInstance().factory.userSessionStore.refreshSession()
            JS.getInstance().factory.userSessionStore.setLoggedIn(false)
            JS.getInstance().factory.userSessionStore.setSelfChecksum(messageCommand.profileChecksum)
        }
    }

    companion object {
        private val TAG = DefaultNotificationHandler::class.java.simpleName
    }
}
