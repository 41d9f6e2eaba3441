package com.telmelia.android.receiver

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.telmelia.android.network.RetrofitUtils

/**
 * Receives the tap on a login or upgrade prompt posted by UpgradeNotificationHandler. The open is
 * reported with the notification key and message id; an "UPGRADE_APP" prompt then opens the app's
 * store page, a "LOGIN_REGISTER" prompt the app's start screen.
 */
class AppUgradeLogoutNotificationReciever : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val notificationKey = intent.getStringExtra("notificationKey")
        RetrofitUtils.trackOpenNotificationToApi(notificationKey, intent.getStringExtra("messageId"))
        if ("UPGRADE_APP" == notificationKey) {
            val appPackageName = context.packageName
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        } else if ("LOGIN_REGISTER" == notificationKey) {
            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
            context.startActivity(launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
