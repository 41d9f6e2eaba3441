/*
 * Posts a missed-call notification that uses the caller's photo as its large icon.
 * notifyMissedCall either posts directly with a placeholder bitmap, or queues a loader on the main
 * thread that fetches the photo through GlideDrawableCache. The loader posts on success, or with
 * the placeholder on failure. postMissedCallNotification logs an analytics event and builds an
 * intent carrying a serialized VCard message. It then notifies under tag = profile id and id =
 * call type, so a later missed call of the same kind replaces the earlier one and its title
 * becomes a running count. The channel is created on first use on Android O and later.
 */
package com.telmelia.android.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.bumptech.glide.request.transition.Transition
import com.telmelia.android.R
import com.telmelia.android.chat.chatwindow.view.VCardMessage
import com.telmelia.android.chat.contactlisting.view.RealTimeChatContactActivity
import com.telmelia.android.chat.adapter.tabs.ChatTabsAdapter.Tab
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.models.JsCallPushNotificationModel
import com.telmelia.android.photo.ProfilePhotoHelper
import com.telmelia.android.videoCall.CallConstantsHolder.CallType

object MissedCallNotifier {

    /**
     * Used both to create the channel and to bind the builder to it, so the two must stay in step.
     */
    private const val NOTIFICATION_CHANNEL_ID = "telmelia_missed_call"

    @JvmStatic
    fun notifyMissedCall(context: Context, model: JsCallPushNotificationModel, callType: Int) {
        val builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
        // The comparison ignores case; any other value, null included, goes through the photo
        // loader.
        if (!"D".equals(model.photoUrl, ignoreCase = true)) {
            AppUtils2.scaleToDpi(60, context)
            // The Glide load is started from the main thread, and the same builder is later filled
            // in by postMissedCallNotification.
            Handler(Looper.getMainLooper()).post(MissedCallPhotoLoader(model, context, builder, callType))
        } else {
            postMissedCallNotification(
                context,
                model,
                builder,
                BitmapFactory.decodeResource(context.resources, ProfilePhotoHelper.getPlaceholderResId()),
                callType
            )
        }
    }

    private fun postMissedCallNotification(
        context: Context,
        model: JsCallPushNotificationModel,
        builder: NotificationCompat.Builder,
        photo: Bitmap,
        callType: Int
    ) {
        trackLaunch(callType)
        // The intent opens the contact listing activity on the call-logs tab.
        val eventArgs = RealTimeChatContactActivity.createIntent(context, Tab.CALLLOGS.position)
        val cursor = VCardMessage.Builder.create()
        cursor.setMessageId(model.pogProfileID)
        // The `!!` throws if the model has no profile id.
        cursor.setSender(CommonUtils.hashProfileId(model.pogProfileID!!))
        cursor.setExtra(VCardSummary.prepareVCard(model.pogProfileID.toString(), model.photoUrl, model.nameOfUser, null))
        val message = cursor.build()
        eventArgs.putExtra("extras", AppUtils2.serialize(message))
        eventArgs.putExtra("IS_FROM_MISS_CALL_NOTIFICATION", true)
        eventArgs.putExtra("CALL_TYPE", callType)
        eventArgs.setFlags(67141632)
        // The request code comes from the message id hash, or 0 when there is none, combined with
        // the call type.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching intent.
        val flags = PendingIntent.getActivity(
            context,
            (message.profileId?.hashCode() ?: 0) * 31 + callType,
            eventArgs,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        builder.setSmallIcon(R.drawable.js_small)
        builder.setContentTitle(missedCallText(context, callType))
        builder.setContentText(displayName(model))
        builder.setContentIntent(flags)
        builder.setLargeIcon(photo)
        builder.setOngoing(false)
        builder.setAutoCancel(true)
        builder.setColor(context.resources.getColor(R.color.colorAccent))
        builder.setVisibility(64)
        var notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // An earlier missed call from the same profile turns the title into a running count
            val activeNotifications = notificationManager.getActiveNotifications()
            var i = 0
            while (i < activeNotifications.size) {
                val statusBarNotification = activeNotifications[i]
                if (context.packageName != null && context.packageName.equals(statusBarNotification.packageName, ignoreCase = true) && statusBarNotification.tag.equals(model.pogProfileID, ignoreCase = true) && statusBarNotification.id == callType) {
                    // The number taken from the old title feeds missedCallTitle. Only the first
                    // match counts, because of the break below.
                    val text = AppUtils2.extractFirstNumber(statusBarNotification.notification.extras.getString(NotificationCompat.EXTRA_TITLE))
                    builder.setContentTitle(missedCallTitle(context, text, callType))
                    break
                }
                i++
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is looked up on each post and created only when it does not yet exist.
            if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                createChannel(context, notificationManager)
            }
            builder.setChannelId(NOTIFICATION_CHANNEL_ID)
        }
        val notification = builder.build()
        notification.flags = 16
        // Notifying with an existing tag and id pair replaces that notification instead of adding
        // a second one.
        notificationManager.notify(model.pogProfileID, callType, notification)
        AppLogger.verboseMessage("notification ", "sent " + model.pogProfileID)
    }

    private fun createChannel(context: Context, notificationManager: NotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val string = context.getString(R.string.call_channel_name)
            val string1 = context.getString(R.string.app_name)
            val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, string, NotificationManager.IMPORTANCE_DEFAULT)
            channel.setDescription(string1)
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Any call type other than AUDIO is logged as a video miss.
     */
    private fun trackLaunch(callType: Int) {
        val action = if (callType == CallType.AUDIO.value) "c_voice_missed" else "c_video_missed"
        AppUtils2.logAnalyticsEvent("launch_notif", action)
    }

    /**
     * An empty text gives 2, counting the earlier notification as the first call. Otherwise the
     * text must parse as an Int: for example, "3" gives "4 " followed by the plural string for
     * that call type.
     */
    private fun missedCallTitle(context: Context, text: String, callType: Int): String {
        return if (callType == CallType.AUDIO.value) if (text.isEmpty()) {
            "2 " + context.getString(R.string.missed_voice_calls)
        } else {
            (text.toInt() + 1).toString() + " " + context.getString(R.string.missed_voice_calls)
        } else if (text.isEmpty()) {
            "2 " + context.getString(R.string.missed_video_calls)
        } else {
            (text.toInt() + 1).toString() + " " + context.getString(R.string.missed_video_calls)
        }
    }

    private fun missedCallText(context: Context, callType: Int): String {
        return if (callType == CallType.AUDIO.value) context.getString(R.string.missed_voice_call) else context.getString(R.string.missed_video_call)
    }

    /**
     * A null or empty name shows as blank content text.
     */
    private fun displayName(model: JsCallPushNotificationModel): String {
        return if (!TextUtils.isEmpty(model.nameOfUser)) model.nameOfUser!! else ""
    }

    /**
     * Holds the model, context and builder until the photo request finishes.
     */
    private class MissedCallPhotoLoader(
        private val model: JsCallPushNotificationModel,
        private val context: Context,
        private val builder: NotificationCompat.Builder,
        private val callType: Int
    ) : Runnable {

        override fun run() {
            GlideDrawableCache.loadImage(model.photoUrl, context, MissedCallPhotoTarget())
        }

        /**
         * An inner class, so it can reach the loader's fields. Both outcomes post the
         * notification, so a failed image load still notifies with the placeholder.
         */
        inner class MissedCallPhotoTarget : com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

            override fun onLoadFailed(errorDrawable: Drawable?) {
                postMissedCallNotification(context, model, builder, BitmapFactory.decodeResource(context.resources, ProfilePhotoHelper.getPlaceholderResId()), callType)
            }

            override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
                postMissedCallNotification(context, model, builder, resource, callType)
            }
        }
    }
}
