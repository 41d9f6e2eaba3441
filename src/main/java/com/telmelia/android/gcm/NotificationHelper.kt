/*
 * Turns push notification commands into posted Android notifications. createLandingIntent builds
 * the activity intent and its extras from the command's landing screen. createContentIntent wraps
 * that intent in a PendingIntent, usually over a parent back stack from NotificationRouting.
 * buildNotification and applyNotificationStyle then build and style the NotificationCompat.Builder
 * that postNotification posts. Chat commands ("25"/"26") also store the received message in the
 * XMPP message store and show the thread as a messaging style, and approve/reject notifications
 * ("44"/"43") carry an extras tag so a later one can find the shown one and raise the count in its
 * title.
 */
package com.telmelia.android.gcm

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import androidx.core.app.TaskStackBuilder
import androidx.core.graphics.drawable.IconCompat
import com.telmelia.android.IntentFactory
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.cache.PageData
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity
import com.telmelia.android.chat.chatwindow.view.VCardMessage
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.utilities.ChatContactUtils
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.NotificationChannelModel.NotificationChannelConstants
import com.telmelia.android.models.NotificationCommandModel
import com.telmelia.android.models.RealtimeChatNotificationCommandModel
import com.telmelia.android.myjs.actions.EmptyActionF
import com.telmelia.android.profiledetail.model.PogDataHolder
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.AppUtils2
import com.telmelia.xmpplib.database.entity.ChatMessage2 as ChatMessage
import app.chat.types.MessageStatus
import app.xmpp.api.MessageStore
import app.xmpp.support.XmppClient
import java.util.LinkedList
import java.util.Queue
import java.util.Random

/**
 * Builds, styles and posts push notifications, and resolves the intents a notification opens.
 *
 * A single instance is kept in the companion object.
 */
class NotificationHelper private constructor(context: Context) :
        ContextWrapper(context), Cloneable {

    /**
     * Used for posting by id and for cancelling by id, including when the chat id queue evicts its
     * oldest entry.
     */
    private val notificationManager: NotificationManagerCompat =
        NotificationManagerCompat.from(context)
    /**
     * Supplies the user id for tracking and the sound setting, and stores the flags and match
     * count set for landing screens "3" and "2".
     */
    private val userPreferences: UserSessionStore =
        JS.instance.factory.userSessionStore
    /**
     * Gives the placeholder drawable used as the large icon for chat notifications whose profile
     * image could not be loaded.
     */
    private val avatarProvider = JS.instance.factory.glideDrawableCache
    /**
     * Read for a chat thread's stored messages when styling chat notifications, and written by
     * saveReceivedChat.
     */
    private val chatManager: MessageStore = XmppClient.getInstance().store


    // Cloning is not supported: CloneNotSupportedException is thrown instead of returning a copy
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = throw CloneNotSupportedException()

    // Builds the "{N+1} <approved>" title from the count in an already shown notification
    private fun buildApproveText(context: Context, num: String): String =
        if (num.isEmpty()) "2 " + context.getString(R.string.video_approve)
        else "${num.toInt() + 1}  " + context.getString(R.string.video_approve)

    // Builds the "{N+1} <rejected>" title from the count in an already shown notification
    private fun buildRejectedText(context: Context, num: String): String =
        if (num.isEmpty()) "2 " + context.getString(R.string.video_rejected)
        else "${num.toInt() + 1}  " + context.getString(R.string.video_rejected)

    /**
     * Returns the PendingIntent fired on tap, or null when the landing screen has no activity in
     * NotificationRouting. Screens "4", "5", "6", "8", "9" and "32" get a plain activity
     * PendingIntent, "25"/"26" use the chat window's own PendingIntent, and "43"/"44" open their
     * activity over its parent stack. Each of these returns early, so only other screens reach the
     * extras, preference and back-stack code after the when.
     */
    fun createContentIntent(
        activityIntent: Intent,
        command: NotificationCommandModel
    ): PendingIntent? {

        // With this flag, when an equal PendingIntent with the same request code already exists,
        // its extras are replaced by the new intent's extras.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT
        // Request codes are drawn from 0 to 199, so separate notifications usually get different
        // PendingIntents instead of sharing one.
        val intentCode = Random()

        when (command.landingScreen) {
            "4", "5" -> {

                // setFlags replaces any flags already set on the intent rather than adding to
                // them.
                activityIntent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_CLEAR_TASK
                )

                return PendingIntent.getActivity(
                    this, intentCode.nextInt(
                        200
                    ), activityIntent, flags
                )
            }

            "25", "26" -> {

                // getUserId()!! throws when no user id is stored, so a chat notification needs a
                // signed-in session.
                JS.instance.factory.trackingLogger.logEvent(
                    1,
                    "Notification Command", userPreferences.getUserId()!!
                )

                // Chat screens must come with a RealtimeChatNotificationCommandModel; any other
                // command type throws ClassCastException here.
                val realtimeNotification =
                    command as RealtimeChatNotificationCommandModel
                // The message id is the other profile id and the sender is its hashed form; the
                // kind byte is 3 for screen "26" and 1 for "25".
                val message = VCardMessage.Builder.create()
                        .setMessageId(realtimeNotification.otherProfileId.toString())
                    .setSender(CommonUtils.hashProfileId(  realtimeNotification.otherProfileId.toString()))
                        .setSummary(
                            VCardSummary.prepareVCard(
                    realtimeNotification.otherProfileId.toString(),
                                realtimeNotification.photoUrl,
                                realtimeNotification.otherUserName,
                                null
                            )
                        )
                        .setKind(if ("26" == command.landingScreen) 3.toByte() else 1.toByte())
                        .build()

                val pendingIntent = RealTimeChatWindowActivity.createChatPendingIntent(
                        this,
                        message,
                      realtimeNotification.notificationKey
                )

                // Only "26" notifications are counted. Example: with five ids already queued, a
                // new chat polls the oldest id and cancels its notification by id.toInt(), so ids
                // must be numeric; the new id is then queued unless it is already present. The
                // eviction happens even when the new id is already queued.
                if ("26" == command.landingScreen) {
                    if (pendingChatIds.size >= 5) {
                        val id = pendingChatIds.poll()
                        if (id != null) cancelNotification(id.toInt())
                    }
                    if (!pendingChatIds.contains(realtimeNotification.otherProfileId.toString())) {
                        pendingChatIds.offer(realtimeNotification.otherProfileId.toString())
                    }
                }
                return pendingIntent
            }
            "6" -> {
                // The collapse key is passed on as "from_source" only when the command has one.
                if (command.collapseKey != null) activityIntent.putExtra(
                    "from_source", command.collapseKey
                )
                return PendingIntent.getActivity(
                    this,
                    intentCode.nextInt(200),
                    activityIntent,
                    flags
                )
            }

            "8", "9" -> {
                activityIntent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                return PendingIntent.getActivity(
                    this, intentCode.nextInt(
                        200
                    ), activityIntent, flags
                )
            }

            "32" -> {
                // Screen "32" marks the intent with data key 2 and the hangout source flag; it
                // keeps the extras set by createLandingIntent.
                activityIntent.putExtra(
                    "intent_data_key",
                    2
                )
                activityIntent.putExtra(
                    "js_hangout_source",
                    true
                )
                return PendingIntent.getActivity(
                    this, intentCode.nextInt(
                        200
                    ), activityIntent, flags
                )
            }

            "44" -> {

                // Carries the notification key and the approved video id to the activity mapped
                // for "44".
                activityIntent.putExtra(
                    "intent_data_key",
                    command.notificationKey
                )
                activityIntent.putExtra(
                    "APPROVED_VIDEO_ID",
                    command.approved_video_id
                )
                // The PendingIntent opens the mapped activity on top of the parent stack declared
                // for it, so Back leads to the parent rather than out of the app; with no mapping
                // the result is null.
                val className = NotificationRouting.activityByScreen[command.landingScreen]
                return if (className != null) {
                    val stackBuilder = TaskStackBuilder.create(this)
                    stackBuilder.addParentStack(className)
                    stackBuilder.addNextIntent(activityIntent)
                    stackBuilder.getPendingIntent(
                        intentCode.nextInt(200),
                        flags
                    )
                } else {
                    null
                }
            }

            "43" -> {
                // Same as "44" but without the video id.
                activityIntent.putExtra(
                    "intent_data_key",
                    command.notificationKey
                )

                val className = NotificationRouting.activityByScreen[command.landingScreen]
                return if (className != null) {
                    val stackBuilder = TaskStackBuilder.create(this)
                    stackBuilder.addParentStack(className)
                    stackBuilder.addNextIntent(activityIntent)
                    stackBuilder.getPendingIntent(
                        intentCode.nextInt(200),
                        flags
                    )
                } else {
                    null
                }
            }
        }
        // These preference writes happen when the content intent is built, before the user taps
        // the notification. Screen "3" stores the match count and sets newMatchesVisible, and "2"
        // sets photoRequestVisible.
        if ("1" == command.landingScreen) {
            activityIntent.putExtra("STYPE", command.stype)
        } else if ("3".equals(
                command.landingScreen,
                ignoreCase = true
            )
        ) {
            userPreferences.setMatchCount(command.count)
            userPreferences.putBoolean("newMatchesVisible", true)
        } else if (command.landingScreen == "2") {
            userPreferences.putBoolean("photoRequestVisible", true)
        }

        // Tracking data is attached only when present.
        if (command.responseTracking != null) {
            activityIntent.putExtra(
                "tracking",
                command.responseTracking
            )
        }


        var contentIntent: Intent = activityIntent
        // The parent stack always comes from the activity mapped for the landing screen, even for
        // "1", where the intent placed on top is replaced.
        val className = NotificationRouting.activityByScreen[command.landingScreen]
        if ("1".equals(
                command.landingScreen,
                ignoreCase = true
            )
        ) {
            // For screen "1" the tapped intent becomes a ProfileDetailsActivity intent built from
            // a PageData holding one PogDataHolder. The STYPE and tracking extras put on
            // activityIntent above are not part of it. profileChecksum!! throws when the command
            // has no checksum.
            val img = PageData()
            img.pogData = listOf(
                PogDataHolder(
                    command.profileChecksum!!,
                    command.stype
                )
            )
            // PageData fields carry the command's tracking params, notification key and message id
            // into the profile screen.
            img.pageToken = command.trackingParams
            img.pageTitle = command.notificationKey
            img.pageSubtitle = command.messageId
            contentIntent = ProfileDetailsActivity.createByteIntent(
                this,
                img
            )
        }
        // Null when the landing screen has no mapped activity, so the notification then has no tap
        // action.
        return if (className != null) {
            val stackBuilder = TaskStackBuilder.create(this)
            stackBuilder.addParentStack(className)
            stackBuilder.addNextIntent(contentIntent)
            stackBuilder.getPendingIntent(intentCode.nextInt(200), flags)
        } else {
            null
        }
    }

    /**
     * Screen "45" (any case) uses the second intent from IntentFactory.buildProfileIntents for the
     * command's tab and sub section. Any other screen gets an explicit intent for the activity
     * mapped in NotificationRouting. The same command fields are copied onto either intent, and
     * the landing screen is stored twice, under "landingPage" and "gcm_landing".
     */
    fun createLandingIntent(command: NotificationCommandModel): Intent {
        val intent =
            if ("45".equals(command.landingScreen, ignoreCase = true))
                IntentFactory.buildProfileIntents(
                    this,
                    command.tabPos,
                    command.subSection
                )[1]
            else Intent(
            this,
            NotificationRouting.activityByScreen[command.landingScreen]
        )
        intent.putExtra("landingPage", command.landingScreen)
        intent.putExtra(
            "KEY_CHECKSUM",
            command.profileChecksum
        )
        intent.putExtra("gcmTrackingParams", command.trackingParams)
        intent.putExtra("gcm_landing", command.landingScreen)
        intent.putExtra("notificationKey", command.notificationKey)
        intent.putExtra("messageId", command.messageId)
        intent.putExtra("gcmCartId", command.cartId)
        intent.putExtra("STYPE", command.stype)
        intent.putExtra("RTYPE", command.rtype)
        intent.putExtra("SEARCH_URL", command.searchUrl)
        intent.putExtra("SUB_SECTION", command.subSection)
        return intent
    }

    /**
     * The builder is built only here; posting again with an id that is already shown replaces that
     * notification.
     */
    fun postNotification(id: Int, notification: NotificationCompat.Builder) {
        notificationManager.notify(id, notification.build())
    }

    /**
     * Cancels by the same id passed to postNotification; the chat queue eviction calls it with the
     * profile id as the notification id.
     */
    fun cancelNotification(id: Int) {
        notificationManager.cancel(id)
    }

    /**
     * Broadcasts to NotificationDeletionReceiver when the notification is dismissed. The id is
     * both the request code, giving each notification id its own PendingIntent, and a string
     * extra.
     */
    fun createDeleteIntent(id: Int): PendingIntent {
        val deleteIntent = Intent(this, NotificationDeletionReceiver::class.java)
        deleteIntent.putExtra("intent_key_notification_id", id.toString())
        return PendingIntent.getBroadcast(this, id, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * The landing screen doubles as the channel id when it is a key of channelModels. Example:
     * "44" stays "44" if that map holds it, while an unknown screen, a null command or a null
     * screen all give "OT".
     */
    fun getChannelId(notificationCommandModel: NotificationCommandModel?): String {
        var channelId = "OT"
        if (notificationCommandModel?.landingScreen == null) return channelId
        if (NotificationChannelConstants.channelModels
                .containsKey(notificationCommandModel.landingScreen)
        ) channelId = notificationCommandModel.landingScreen ?: ""
        return channelId
    }

    /**
     * The profile image is loaded unless it is null or "D" (any case). If it is not loaded, chat
     * screens "25"/"26" use the avatar placeholder and every other screen uses the round launcher
     * bitmap.
     */
    fun loadLargeIcon(
        profileimage: String?,
        landingScreen: String?
    ): Bitmap? {
        var image = if (profileimage != null && !"D".equals(
                profileimage,
                ignoreCase = true
            )
        )
            CommonUtils.loadBitmap(this, profileimage)
        else null

        if (image != null) return image
        else if ("25" == landingScreen
            || ("26"
                    == landingScreen)
        ) // chat notifications fall back to the avatar placeholder
            image =
                drawableToBitmap(avatarProvider.getDrawable(5))
        else image = decodeDefaultBitmap(null)
        return image
    }

    /**
     * The title is empty when null. Builders auto-cancel on tap and get the accent color; the
     * default notification sound is added only when the user setting is on, and soundEnabled!!
     * throws when that setting is null.
     */
    fun buildNotification(
        title: String?,
        description: String?,
        image: Bitmap?,
        contentIntent: PendingIntent?,
        channelId: String
    ): NotificationCompat.Builder {

        var modifiedTitle: String = title ?: ""
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val soundEnabled = userPreferences.isSoundEnabled()
        // Reading active notifications needs API 23 (M), so below it approve/reject titles are
        // left unchanged.
        if (channelId == "44" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            modifiedTitle = resolveApprovedTitle(modifiedTitle)
        } else if (channelId == "43" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            modifiedTitle = resolveRejectedTitle(modifiedTitle)
        }

        val builder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.js_small)
            .setContentTitle(modifiedTitle)
            .setContentText(description)
            .setLargeIcon(image)
            .setColor(resources.getColor(R.color.colorAccent))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
        // The extras tag marks the posted notification so resolveApprovedTitle and
        // resolveRejectedTitle can find it among active notifications later; setExtras replaces
        // any extras already on the builder.
        if (channelId == "44") {
            val bundle = Bundle()
            bundle.putString("44", "44")
            builder.setExtras(bundle)
        } else if (channelId == "43") {
            val bundle = Bundle()
            bundle.putString("43", "43")
            builder.setExtras(bundle)
        }
        return if (soundEnabled!!) builder.setSound(soundUri)
        else builder
    }

    /**
     * Picks one of three styles. If a big image URL is present, a big picture style is used when
     * the image loads, otherwise big text. Chat screens get a messaging style after the message is
     * saved, and everything else gets big text. In every path an EmptyActionF event is posted to
     * the model store at the end.
     */
    fun applyNotificationStyle(
        builder: NotificationCompat.Builder, largeIcon: Bitmap,
        command: NotificationCommandModel,
        message: String
    ) {
        AppLogger.log("BR: ", message)

        val bigImageUrl = command.bigImageUrl
        if (bigImageUrl != null) {
            // Removes carriage returns (the regex \r) and the literal two-character text
            // backslash-n, then trims leading and trailing characters up to and including space.
            val imgUrl = bigImageUrl.replace("\\r".toRegex(), "").replace("\\n", "").trim { it <= ' ' }
            val bigImage = CommonUtils.loadBitmap(
                this,
                imgUrl
            )
            if (bigImage != null) {

                builder.setStyle(buildBigPictureStyle(bigImage, message))
                // With a big picture, the content text is replaced by the message only for screen
                // "39"; other screens keep the text set by buildNotification.
                if ("39" == command.landingScreen) {
                    builder.setContentText(message)
                }
            } else {
                builder.setContentText(message)
                builder.setStyle(buildBigTextStyle(message))
            }
        } else if ("25" == command.landingScreen || "26" == command.landingScreen) {
            // Chat notifications get high priority and the message category.
            builder.priority =
                NotificationCompat.PRIORITY_HIGH
            builder.setCategory(NotificationCompat.CATEGORY_MESSAGE)
            val messageNotification =
                command as RealtimeChatNotificationCommandModel

            // Non-local chat commands are saved first, so the thread read next includes the new
            // message when the store held none for that chat.
            if (!messageNotification.isLocal) saveReceivedChat(messageNotification, command.message)
            val messages = chatManager.getMessagesByThread(messageNotification.otherProfileId.toString())
            // A null list counts as one message; an empty list gives 0, which buildChatTitle
            // treats like a single message.
            val count = if (messages != null) messages.size else 1
            val modifiedTitle = buildChatTitle(
                messageNotification.otherUserName ?: "", messageNotification.landingScreen,
                messageNotification.isLocal, count
            )

            // Stored messages are shown when there are any; otherwise the notification text is
            // shown as a single message.
            builder.setStyle(
                if ((messages != null) && messages.isNotEmpty()) buildMessagingStyle(
                    modifiedTitle,
                    messages,
                    largeIcon
                )
                else buildSingleMessageStyle(modifiedTitle, message, largeIcon)
            )
        } else {
            builder.setContentText(message)
            builder.setStyle(buildBigTextStyle(message))
        }
        JS.instance.factory.modelStore.postEvent(EmptyActionF())
    }

    /**
     * Looks for an active notification of this package tagged "44" and builds the next count from
     * the first number in its title. Example: an active title starting with "3" gives "4" plus the
     * approved text; a title with no number gives "2". If none is active, the given title is kept.
     * The toInt in buildApproveText throws if the extracted text is not an integer.
     */
    private fun resolveApprovedTitle(title: String): String {
        val manager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (active in manager.activeNotifications) {
                    if (packageName == active.packageName && active.notification.extras != null &&
                              "44".equals(active.notification.extras.getString("44"), ignoreCase = true)) {
                            return buildApproveText(this, AppUtils2.extractFirstNumber(active.notification.extras.getString(Notification.EXTRA_TITLE)))
                        }
                }
            }
        return title
    }

    /**
     * Same as resolveApprovedTitle but for notifications tagged "43" and the rejected text.
     */
    private fun resolveRejectedTitle(title: String): String {
        val manager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (active in manager.activeNotifications) {
                if (packageName == active.packageName && active.notification.extras != null &&
                    "43".equals(active.notification.extras.getString("43"), ignoreCase = true)) {
                    return buildRejectedText(this, AppUtils2.extractFirstNumber(active.notification.extras.getString(Notification.EXTRA_TITLE)))
                }
            }
        }
        return title
    }

    /**
     * The message becomes the summary line shown under the picture.
     */
    private fun buildBigPictureStyle(
        bigImage: Bitmap,
        message: CharSequence?
    ): NotificationCompat.BigPictureStyle {
        val bigPicStyle = NotificationCompat.BigPictureStyle()
        bigPicStyle.bigPicture(bigImage)
        bigPicStyle.setSummaryText(message)
        return bigPicStyle
    }

    private fun buildBigTextStyle(message: CharSequence?): NotificationCompat.BigTextStyle {
        val results = NotificationCompat.BigTextStyle()
        results.bigText(message)
        return results
    }

    /**
     * The suffix depends on screen, count and origin. Example: for "25", count 3 gives "Name (3
     * new messages)" and count 1 gives "Name has sent a message". For other screens, a count above
     * 1 gives "Name (N new messages)" unless the command is local, which gives "Name wants to
     * chat", as does any count of 1 or less.
     */
    private fun buildChatTitle(title: String, landingScreen: String?, isLocal: Boolean, messageCount: Int): String {
        val titleWithStyle = SpannableStringBuilder(title)
        titleWithStyle.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if ("25" == landingScreen) if (messageCount > 1) titleWithStyle.append(" (").append(
            messageCount.toString()).append(" new messages)")
        else titleWithStyle.append(" has sent a message")
        else if (messageCount > 1) if (isLocal) titleWithStyle.append(" wants to chat") else
            titleWithStyle.append(" (").append(messageCount.toString()).append(" new messages)")
        else titleWithStyle.append(" wants to chat")
        return titleWithStyle.toString()
    }

    /**
     * The user is "Me" and every message is shown as sent by the other person with the thumbnail
     * as icon, all stamped with the current time. Example: with 8 messages the loop runs i = 4
     * down to 0, so messages[4] is added first and messages[0] last, making messages[0] the newest
     * line.
     */
    private fun buildMessagingStyle(
        messageTitle: String, messages: List<ChatMessage>,
        thumbnail: Bitmap
    ): NotificationCompat.MessagingStyle {
        val myPerson = Person.Builder().setName("Me").build()
        val otherPerson = Person.Builder().setName(messageTitle).setIcon(
            IconCompat.createWithBitmap(thumbnail)
        ).build()
        val messagingStyle = NotificationCompat.MessagingStyle(myPerson)
        // At most the first five messages, added in reverse order
        for (i in minOf(messages.size, 5) - 1 downTo 0) {
            messagingStyle.addMessage(
                NotificationCompat.MessagingStyle.Message(
                    CommonUtils.stripHtml(
                        messages[i].body
                    ),
                    System.currentTimeMillis(), otherPerson
                )
            )
        }
        return messagingStyle
    }

    /**
     * Same people setup as buildMessagingStyle, with the notification text as the only message.
     */
    private fun buildSingleMessageStyle(
        messageTitle: String,
        message: CharSequence,
        thumbnail: Bitmap
    ): NotificationCompat.MessagingStyle {
        val myPerson = Person.Builder().setName("Me").build()
        val otherPerson = Person.Builder().setName(messageTitle).setIcon(
            IconCompat.createWithBitmap(thumbnail)
        ).build()
        val messagingStyle = NotificationCompat.MessagingStyle(myPerson)
        messagingStyle.addMessage(
            NotificationCompat.MessagingStyle.Message(
                message,
                System.currentTimeMillis(), otherPerson
            )
        )
        return messagingStyle
    }

    /**
     * Stores the received text as a message in the thread given by chatId, with the other profile
     * id as sender and its status set to Delivered.
     */
    private fun saveReceivedChat(
        messageNode: RealtimeChatNotificationCommandModel, message: String?
    ) {
        run {
            val senderId = messageNode.otherProfileId.toString()
            val threadId = messageNode.chatId
            val chatMsg = ChatContactUtils.createOutgoingMessage(message, senderId)
            // Nothing is stored when no message is created or the chat store already holds that
            // chat. A positive chatCreatedTime overrides the created time.
            if (chatMsg != null && !chatManager.hasMessages(threadId)) {
                chatMsg.status = MessageStatus.Delivered
                chatMsg.chatId = threadId
                AppLogger.log(
                    "CHAT_CREATED_TIME : ",
                    messageNode.chatCreatedTime.toString()
                )
                if (messageNode.chatCreatedTime > 0) chatMsg.createdTime = messageNode.chatCreatedTime
                chatManager.insertMessage(chatMsg)
            }
        }
    }

    /**
     * Null falls back to the round launcher drawable; any other value is decoded as a resource id.
     */
    fun decodeDefaultBitmap(i: Int?): Bitmap {
        var i = i
        if (i == null) i = R.drawable.launcher_round_new
        return BitmapFactory.decodeResource(resources, i)
    }

    /**
     * A null drawable falls back to a fixed resource. A BitmapDrawable that holds a bitmap is
     * returned as is, and any other drawable is drawn onto a new ARGB_8888 bitmap.
     */
    fun drawableToBitmap(drawable: Drawable?): Bitmap {
        if (drawable == null) return decodeDefaultBitmap(2131231449)
        if (drawable is BitmapDrawable) {
            if (drawable.bitmap != null) return drawable.bitmap
        }
        // Drawables without an intrinsic size report non-positive width or height, so they get a
        // 1x1 bitmap. Example: a 48x48 drawable gives a 48x48 bitmap.
        val bitmap: Bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) Bitmap.createBitmap(
            1,
            1,
            Bitmap.Config.ARGB_8888
        ) else Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Bounds are set to the full canvas so the drawable fills the whole bitmap.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    companion object {
        private var instance: NotificationHelper? = null

        /**
         * Double-checked locking creates the instance once. The context from the first call is the
         * one wrapped for the instance's whole lifetime, and later contexts are ignored.
         */
        fun getInstance(context: Context): NotificationHelper? {
            if (instance == null) {
                synchronized(NotificationHelper::class.java) {
                    if (instance == null) {
                        instance =
                            NotificationHelper(context)
                    }
                }
            }
            return instance
        }

        // Profile ids of shown sent-chat notifications; the oldest is cancelled once five are queued
        @JvmField
        var pendingChatIds: Queue<String> =
            LinkedList()
    }
}
