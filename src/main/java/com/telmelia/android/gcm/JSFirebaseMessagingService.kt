/*
 * Receives FCM messages. Freshchat messages go to that SDK. A payload with
 * "simple_notification_key" only triggers an immediate pull job. Any other payload becomes a
 * command model chosen by LANDING_SCREEN and is passed to a matching handler. Handling requires
 * either a logged-in user whose name matches the payload, or a LOGIN_REGISTER key with no
 * logged-in user, and each message id is handled once through shouldProcess. onNewToken keeps the
 * stored registration id in step with the FCM token and reports it through the registration
 * callback.
 */
package com.telmelia.android.gcm

import android.content.Context
import android.text.TextUtils
import com.appsflyer.AppsFlyerLib
import com.freshchat.consumer.sdk.Freshchat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.telmelia.android.activities.JS
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.db.GcmDbHelper
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.GcmRegId
import com.telmelia.android.models.HangoutNotificationCommandModel
import com.telmelia.android.models.JsCallPushNotificationModel
import com.telmelia.android.models.NotificationCommandModel
import com.telmelia.android.models.NotificationMessageId
import com.telmelia.android.models.RealtimeChatNotificationCommandModel
import com.telmelia.android.models.UserLoginInfo
import com.telmelia.android.services.PullNotificationWorkManager
import com.telmelia.android.utils.Logger2
import com.telmelia.android.utils.TimeUtils
import com.telmelia.android.workermanager.workers.HangoutStartedNotifier
import java.sql.SQLException

class JSFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Assigned in onMessageReceived just before buildCommandModel, which writes hangout details
     * into it.
     */
    private var hangoutView: UserSessionStore? = null

    /**
     * Appends the FCM marker to the sender's tracking string, for example "src=mail" becomes
     * "src=mail&FROM_FCM=1", while null or "" becomes "FROM_FCM=1".
     */
    private fun markAsFcmTracking(model: NotificationCommandModel) {
        val tp = model.trackingParams
        if (tp.isNullOrEmpty()) {
            model.trackingParams = "FROM_FCM=1"
        } else {
            model.trackingParams = model.trackingParams + "&FROM_FCM=1"
        }
    }

    /**
     * "0" maps to the reg id update, "27" or "28" to the upgrade notice, "36" to the incoming
     * call, and anything else, null included, to the default handler. Only the call handler gets
     * the service itself as its context.
     */
    private fun selectHandler(landingScreen: String?): AbstractNotificationHandler {
        val handler: AbstractNotificationHandler
        if ("0" == landingScreen) {
            handler = RegIdUpdateHandler(applicationContext)
        } else if ("27".equals(landingScreen, ignoreCase = true) ||
            "28".equals(landingScreen, ignoreCase = true)
        ) {
            handler = UpgradeNotificationHandler(applicationContext)
        } else if ("36".equals(landingScreen, ignoreCase = true)) {
            handler = IncomingCallHandler(this)
        } else {
            handler = DefaultNotificationHandler(applicationContext)
        }
        return handler
    }

    /**
     * Runs at the end of every branch of buildCommandModel, after the type-specific fields are
     * set. Missing keys leave nullable fields null, and the others get "" or "0".
     */
    private fun populateCommandModel(model: NotificationCommandModel, landingScreen: String?, data: Map<String, String?>): NotificationCommandModel {
        model.apply {
            this.landingScreen = landingScreen ?: ""
            notificationType = "push"
            username = data["USERNAME"]
            messageId = data["MSG_ID"] ?: ""
            profileChecksum = data["PROFILE_CHECKSUM"] ?: ""
            newRegId = data["NEW_REGID"]
            stype = data ["STYPE"]
            rtype = data ["RTYPE"]
            collapseKey = data["collapse_key"]
            count = data ["COUNT"]
            responseTracking = data ["RESPONSE_TRACKING"]
            photoUrl = data ["PHOTO_URL"] ?: ""
            title = data ["TITLE"] ?: ""
            message = data ["MESSAGE"] ?: ""
            notificationKey = data ["NOTIFICATION_KEY"]
            // Defaults to the receive time; CHAT_CREATED_TIME replaces it when present, and a
            // non-numeric value throws, so buildCommandModel returns null.
            chatCreatedTime = System.currentTimeMillis()
        }
        val time = data["CHAT_CREATED_TIME"]
        if (!CommonUtils.isNullOrEmpty(time)) {
            model.chatCreatedTime = time!!.toLong()
        }
        model.apply {
            trackingParams = data["TRACKING_PARAMS"]
            bigImageUrl = data["IMG_URL"] // big image url

            currentAndroidMaxVerison = data["CURRENT_ANDROID_MAX_VERSION"] ?: "0"
            cartId = data["CARTID"]

            searchUrl = data["SEARCH_URL"]

            subSection = data["SECTION"]
            approved_video_id = data["VIDEO_ID"]
        }

        // Runs after TRACKING_PARAMS is read, so the marker is added to the sender's value and
        // does not replace it.
        markAsFcmTracking(model)
        return model
    }
    private fun buildCommandModel(data: Map<String, String>): NotificationCommandModel? {
        var command: NotificationCommandModel?
        try {
            // A missing LANDING_SCREEN becomes "", which falls through to a plain
            // NotificationCommandModel.
            var landingScreen: String? = if (data.containsKey("LANDING_SCREEN")) data["LANDING_SCREEN"] else ""
            val landScreen = TextUtils.isEmpty(landingScreen)
            if (!landScreen) {
                // replace works on substrings, so "10" becomes "25", but "110" would also become
                // "125".
                landingScreen = landingScreen?.replace("10", "25")
            }
            if ("25" == landingScreen || "26" == landingScreen) {
                val model = RealtimeChatNotificationCommandModel()
                command = model
                model.otherUserName = data["NAME_OF_USER"]
                model.chatId = data["CHAT_ID"]
                // An absent OTHER_PROFILEID gives -1; a non-numeric one throws, and the whole
                // message is dropped.
                model.otherProfileId = if (data.containsKey("OTHER_PROFILEID")) data["OTHER_PROFILEID"]!!.toInt() else -1
                populateCommandModel(command, landingScreen, data)
            } else if ("32".equals(landingScreen, ignoreCase = true)) {
                val model = HangoutNotificationCommandModel()
                command = model
                model.apply {
                    eventName = data["EVENT_NAME"] ?: ""
                    liveText = data["liveText"] ?: ""
                    joinText = data["joinText"] ?: ""
                    // Both event times are required: a missing or non-numeric value throws, and
                    // the catch below returns null.
                    eventStartTime = data["EVENT_START_TIME"]!!.toLong()
                    eventEndTime = data["EVENT_END_TIME"]!!.toLong()
                }
                hangoutView?.setHangoutLiveText(command.liveText)
                hangoutView?.setHangoutJoinText(command.joinText)
                hangoutView?.setEventName(command.eventName)
                hangoutView?.setEventStartTime(command.eventStartTime)
                // A null session store makes this throw, so a hangout push is only built when the
                // store exists.
                hangoutView!!.setEventEndTime(command.eventEndTime)
                if (!hangoutView!!.isHangoutNotified()) {
                    // Scheduled only while the hangout is not yet marked as notified; the work key
                    // joins name and start time, for example "Quiz" and 1700 give "Quiz1700".
                    HangoutStartedNotifier.schedule(TimeUtils.millisUntilRefresh(), "${command.eventName}${command.eventStartTime}")
                }
                populateCommandModel(command, landingScreen, data)
            } else if ("36".equals(landingScreen, ignoreCase = true)) {
                val model = JsCallPushNotificationModel()
                command = model

                val notificationKey = data["NOTIFICATION_KEY"]
                Logger2.debug("JsVideoCall", "notification key: $notificationKey")
                // A regular call push carries full caller details. For example, AGE "30" and
                // OCCUPATION "Teacher" give pogOtherDetails "30 Years, Teacher".
                if (TextUtils.isEmpty(notificationKey) || "Silent_VideoChat" != notificationKey) {
                    model.apply {
                        age = if (data["AGE"] != null) data["AGE"].toString() + " Years" else ""
                        occupation = if (data["OCCUPATION"] != null) ", " + data["OCCUPATION"] else ""
                        pgProfileID = data["PG_PROFILEID"]
                        pogProfileID = data["POG_PROFILEID"]
                        nameOfUser = data["NAME_OF_USER"]
                        channelName = data["channelId"]
                        parentCallId = data["parentCallId"]
                        calltype = data["type"]
                        pogOtherDetails = age + occupation
                        photoLarge = data["PROFILE_PIC_URL"]
                        channelKey = data["channelKey"]
                        callLoginToken = data["callLoginToken"]
                    }
                } else {
                    // A silent push keeps only the fields that IncomingCallHandler broadcasts:
                    // parent call id, channel and state.
                    model.parentCallId = data["parentCallId"]
                    model.channelName = data["channelId"]
                    model.state = data["state"]
                }
                populateCommandModel(model, landingScreen, data)
            } else {
                command = NotificationCommandModel()
                populateCommandModel(command, landingScreen, data)
            }
            return command
        } catch (e: Exception) {
            JS.instance.factory.crashReporter.logException(e)
            return null
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (Freshchat.isFreshchatNotification(remoteMessage)) {
            Freshchat.handleFcmMessage(applicationContext, remoteMessage)
        } else {
            try {
                val data: Map<String, String>? = remoteMessage.data
                // An empty payload is only logged as an event and handled no further.
                if (data == null || data.size == 0) {
                    val analytics = JS.instance.factory.crashReporter
                    analytics.logEvent("fcm_null_or_zero_data_payload", null)
                    return
                }

                // This path skips login checks, de-duplication and the handlers; it only queues
                // the pull job under the unique name "scheduleJobNow".
                if (data.containsKey("simple_notification_key")) {
                    JS.instance.factory.workScheduler.enqueueUnique(
                        "scheduleJobNow",
                        PullNotificationWorkManager.buildImmediateRequest())
                    return
                }
                val factory = JS.instance.factory
                hangoutView = factory.userSessionStore
                val userLoginInfo: UserLoginInfo? = hangoutView?.getUserLoginInfo()
                val isRegistered = hangoutView?.isLoggedIn()
                val command = buildCommandModel(data)
                command ?: return
                // The handler is chosen before the login checks, but it only runs in the two
                // accepted cases below.
                val handler = selectHandler(command.landingScreen)
                if (userLoginInfo != null && isRegistered == true) {
                    val currentUserName = userLoginInfo.username
                    // A payload without a username is accepted for any logged-in user; otherwise
                    // the names must match ignoring case.
                    if (command.username == null || currentUserName.equals(command.username, ignoreCase = true)) {
                        if (shouldProcess("JSFirebaseMessagingService", applicationContext, command)) {
                            handler.handle(command)
                        }
                    } else {
                        // On a username mismatch nothing is handled. Both usernames and both
                        // registration ids are sent as a tracking event.
                        val trackingMap = HashMap<String, String?>()
                        trackingMap["notification_key"] = command.notificationKey
                        trackingMap["message_id"] = command.messageId
                        trackingMap["username_from_api"] = command.username
                        trackingMap["username_in_preference"] = currentUserName
                        trackingMap["new_reg_id"] = command.newRegId
                        trackingMap["old_reg_id"] = factory.userSessionStore.getOldRegId()
                        factory.crashReporter.trackEventWithParams("username_mismatch_event", trackingMap as Map<String, String>)
                    }
                } else if ("LOGIN_REGISTER" == command.notificationKey &&
                    shouldProcess("JSFirebaseMessagingService", applicationContext, command)
                    ) {
                        handler.handle(command)
                    }
            } catch (e: Exception) {
                // Any failure, handler failures included, is reported and not rethrown.
                JS.instance.factory.crashReporter.logException(e)
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Freshchat.getInstance(this).setPushRegistrationToken(token);
        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token)
        val logMsg = "Refreshed Token ::$token"
        val context = JS.instance.applicationContext
        // Nothing is stored when there is no application context or the token is empty.
        if (context != null && !TextUtils.isEmpty(token)) {
            val dao = GcmDbHelper.getInstance(context).regIdDao
            try {
                val matchingRegIds = dao.queryForEq("regId", token)
                // A token already in the table needs no further work.
                if (matchingRegIds == null || matchingRegIds.isEmpty()) {
                    val existingRegId = dao.queryForAll()

                    val instance = JS.instance
                    val userSessionStore = instance.factory.userSessionStore

                    val factory = instance.factory
                    val registrationCallback = factory.registrationCallback

                    val deviceRegistered = userSessionStore.getDeviceInfo().isDeviceRegistered

                    // If an older row exists, its id goes to the session store and is reported as
                    // renewed along with the new token, and every row is deleted. Without an older
                    // row, the token is reported as new only for a registered device.
                    if (existingRegId != null && existingRegId.size > 0) {
                        val regId = existingRegId[0].regId
                        userSessionStore.updateRegId(regId)
                        registrationCallback.onRegistrationIdRenewed(token, regId)
                        dao.deleteBuilder().delete()
                    } else if (deviceRegistered) {
                        registrationCallback.onRegistrationId(token)
                    }
                    // The new token is stored in every case that reaches here, so after a renewal
                    // the table holds just this one row.
                    dao.create(GcmRegId(token, false, JS.instance.factory.userSessionStore.getAppVersionCode()))
                }
            } catch (e: SQLException) {
                e.printStackTrace()
                JS.instance.factory.crashReporter.logException(e)
            }

        }
    }

    companion object {
        // Returns false when a notification with the same message id was already stored
        fun shouldProcess(tag: String?, ctx: Context, command: NotificationCommandModel): Boolean {
            val context = ctx.applicationContext
            var shouldProcessNotification = true
            // The first sighting stores the message id, so any later message with the same id
            // returns false.
            val messageIdDao = GcmDbHelper.getInstance(context).notificationMessageDao
            try {
                val statement = messageIdDao.queryForEq("message_id", command.messageId)
                if (statement != null && statement.size > 0) {
                    val messageId = statement[0]
                    messageId.messageId
                    shouldProcessNotification = false
                } else {
                    messageIdDao.create(NotificationMessageId(command.messageId))
                }
                return shouldProcessNotification
            } catch (e: Exception) {
                e.printStackTrace()
                // A database error lets the message through, so a storage fault never drops a
                // notification.
                return true
            }
        }
    }
}
