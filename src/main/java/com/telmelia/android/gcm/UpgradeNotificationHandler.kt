/*
 * Shows the login and app-upgrade notifications. handle builds one notification on the "UP"
 * channel; tapping it sends a broadcast to AppUgradeLogoutNotificationReciever with the key and
 * message id. It posts the notification under the fixed id only when the key's condition holds,
 * and calls trackDelivery after each post. A LOGIN_REGISTER notification needs the user to be
 * logged out, and an UPGRADE_APP one needs a newer advertised version. Commands with other keys
 * are built but never posted or tracked.
 */
package com.telmelia.android.gcm

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.models.NotificationCommandModel
import com.telmelia.android.receiver.AppUgradeLogoutNotificationReciever

class UpgradeNotificationHandler(applicationContext: Context) :
    AbstractNotificationHandler(applicationContext) {
    private var notificationId = 1 // a fixed id, so a new notification replaces the old one
    override fun handle(messageCommand: NotificationCommandModel?) {
        val defaultSoundUri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val mBuilder = NotificationCompat.Builder(this, "UP")
        val userSession: UserSessionStore =
            JS.getInstance().factory.userSessionStore
        mBuilder.setSmallIcon(R.drawable.js_small)
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_stat_cm_inapp))
        mBuilder.setContentTitle(messageCommand!!.title)
        mBuilder.setContentText(messageCommand.message)
        val alarmIntent =
            Intent(this, AppUgradeLogoutNotificationReciever::class.java)
        alarmIntent.putExtra("notificationKey", messageCommand.notificationKey)
        alarmIntent.putExtra("messageId", messageCommand.messageId)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so a later
        // notification overwrites the extras of an earlier one.
        val pendingIntent =
            PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        mBuilder.setContentIntent(pendingIntent)
        mBuilder.setAutoCancel(true)
        mBuilder.notification.flags = mBuilder.notification.flags or Notification.FLAG_AUTO_CANCEL
        val sound = userSession.isNotificationSoundEnabled()
        val notificationManager = NotificationManagerCompat.from(this)
        if (sound!!) {
            mBuilder.setSound(defaultSoundUri)
        }
        if ("LOGIN_REGISTER" == messageCommand.notificationKey) {
            val details = userSession.getUserLoginInfo()
            // Missing login info counts as logged out, so the notification is posted.
            if (details != null && details.isUserLoggedIn) {
                // user is already logged in, no need to display the notification
            } else {
                notificationManager.notify(
                    notificationId,
                    mBuilder.build()
                )
                trackDelivery(messageCommand)
            }
        } else if ("UPGRADE_APP" == messageCommand.notificationKey) {
            if (!TextUtils.isEmpty(messageCommand.currentAndroidMaxVerison)) {
                // For example, a max version "120" against app version 118 posts the notification.
                // An equal or lower value posts nothing, and a non-numeric value throws
                // NumberFormatException.
                val latestVersion = Integer.valueOf(messageCommand.currentAndroidMaxVerison)
                val currentVersion: Int = JS.getInstance().factory.appHelper.getAppVersion()
                if (latestVersion > currentVersion) {
                    notificationManager.notify(
                        notificationId,
                        mBuilder.build()
                    )
                    trackDelivery(messageCommand)
                }
            }
        }
    }
}
