/*
 * Defines string ids and display names for notification channels, and builds one shared map from
 * each channel id to a BaseNotificationChannelModel that holds that id, a name and an importance
 * level. The ids are grouped by use, and the names follow in the same groups. Callers that need a
 * channel's details read channelModels by id, while the id constants can also be used on their
 * own. The map is filled once, when the object is first initialized. It is public and mutable, so
 * any caller can change or remove entries afterward.
 */
package com.telmelia.android.models.NotificationChannelModel

import android.app.NotificationManager

/**
 * The ids and names are const vals, so reading them is inlined at the call site and does not
 * initialize this object; only touching channelModels runs the init block below.
 */
object NotificationChannelConstants {
    /************************* CHANNEL IDS ********************************/
    const val CHANNEL_ID_PHOTO_REQUESTS = "2"
    const val CHANNEL_ID_JUST_JOINED = "3"
    const val CHANNEL_ID_PENDING_INTERESTS = "4"
    const val CHANNEL_ID_PROFILE_VISISTOS = "5"
    const val CHANNEL_ID_MEMBERSHIP = "6"
    const val CHANNEL_ID_DAILY_RECOMMENDATIONS = "7"
    const val CHANNEL_ID_DPP_MATCHES = "9"
    const val CHANNEL_ID_MESSAGES = "10"
    const val CHANNEL_ID_EXPIRING_INTERESTS = "22"
    const val CHANNEL_ID_UPGRADE = "UP"
    const val CHANNEL_ID_VIDEO_CHAT = "VCHAT"
    const val CHANNEL_ID_OTHER_IMPORTANT_UPDATES = "OT"
    const val CHANNEL_ID_CHAT = "26"
    const val CHANNEL_ID_CHAT_CONTACTS = "25"
    const val CHANNEL_ID_CONTACTS_VIEWED_BY = "17"
    const val CHANNEL_ID_FILTERED_INTERESTS = "12"
    const val CHANNEL_ID_SIMILAR_PROFILES = "29"
    const val CHANNEL_ID_VIDEO_APPROVED = "44"
    const val CHANNEL_ID_VIDEO_REJECTED = "43"

    /**
     * These four upload ids are never added to channelModels, so looking up any of them there
     * returns null.
     */
    const val IMAGE_UPLOAD_CHANNEL_ID = "500"
    const val VIDEO_UPLOAD_CHANNEL_ID = "600"
    const val VIDEO_UPLOAD_CHANNEL_NOTIFY_ID = "650"
    const val VIDEO_UPLOAD_NOTI = "700"
    /************************* CHANNEL NAMES ********************************/
    const val CHANNEL_NAME_PHOTO_REQUESTS = "Photo Requests"
    const val CHANNEL_NAME_JUST_JOINED = "Just Joined"
    const val CHANNEL_NAME_PENDING_INTERESTS = "Pending Interests"
    const val CHANNEL_NAME_PROFILE_VISISTOS = "Profile Visitors"
    const val CHANNEL_NAME_MEMBERSHIP = "Membership Offers"
    const val CHANNEL_NAME_DAILY_RECOMMENDATIONS = "Daily Recommendations"
    const val CHANNEL_NAME_DPP_MATCHES = "Desired Partner Matches"
    const val CHANNEL_NAME_MESSAGES = "Messages"
    const val CHANNEL_NAME_EXPIRING_INTERESTS = "Expiring Interests"
    const val CHANNEL_NAME_UPGRADE = "Upgrade Notifications"
    const val CHANNEL_NAME_CONTACTS_VIEWED_BY = "Contacts Viewed By"
    const val CHANNEL_NAME_OTHER_IMPORTANT_UPDATES = "Other Important Updates"
    const val CHANNEL_NAME_VIDEO_CHAT = "Video Chat"
    const val CHANNEL_NAME_FILTERED_INTERESTS = "Filtered Interests"
    const val CHANNEL_NAME_SIMILAR_PROFILES = "Similar Profiles"
    const val CHANNEL_NAME_CHAT = "Chat Notifications"
    const val CHANNEL_NAME_VIDEO_APPROVED = "Video approve"
    const val CHANNEL_NAME_VIDEO_REJECTED = "Video reject"

    /**
     * Containing importance for each notification channel created
     *
     * -1 - NotificationManager.IMPORTANCE_UNSPECIFIED
     * 0   - NotificationManager.IMPORTANCE_NONE
     * 1  -  NotificationManager.IMPORTANCE_MIN
     * 2  -  NotificationManager.IMPORTANCE_LOW
     * 3  -  NotificationManager.IMPORTANCE_DEFAULT
     * 4  -  NotificationManager.IMPORTANCE_HIGH
     */
    @JvmStatic
    val channelModels: MutableMap<String, BaseNotificationChannelModel> = HashMap()

    /**
     * Registers every id from the channel id group above, 19 in all, each keyed by its own id so
     * that, as filled here, a value's channelId matches its key. The map is a HashMap, so
     * iterating it does not follow the order written here. Putting an existing key again replaces
     * the earlier model.
     */
    init {
        // For example, channelModels["7"] yields the daily recommendations model with
        // IMPORTANCE_DEFAULT.
        channelModels[CHANNEL_ID_DAILY_RECOMMENDATIONS] =
            BaseNotificationChannelModel(CHANNEL_ID_DAILY_RECOMMENDATIONS, CHANNEL_NAME_DAILY_RECOMMENDATIONS, NotificationManager.IMPORTANCE_DEFAULT)
        channelModels[CHANNEL_ID_DPP_MATCHES] =
            BaseNotificationChannelModel(CHANNEL_ID_DPP_MATCHES, CHANNEL_NAME_DPP_MATCHES, NotificationManager.IMPORTANCE_DEFAULT)
        channelModels[CHANNEL_ID_EXPIRING_INTERESTS] =
            BaseNotificationChannelModel(CHANNEL_ID_EXPIRING_INTERESTS, CHANNEL_NAME_EXPIRING_INTERESTS, NotificationManager.IMPORTANCE_DEFAULT)
        channelModels[CHANNEL_ID_FILTERED_INTERESTS] =
            BaseNotificationChannelModel(CHANNEL_ID_FILTERED_INTERESTS, CHANNEL_NAME_FILTERED_INTERESTS, NotificationManager.IMPORTANCE_DEFAULT)
        channelModels[CHANNEL_ID_OTHER_IMPORTANT_UPDATES] =
            BaseNotificationChannelModel(CHANNEL_ID_OTHER_IMPORTANT_UPDATES, CHANNEL_NAME_OTHER_IMPORTANT_UPDATES, NotificationManager.IMPORTANCE_DEFAULT)
        channelModels[CHANNEL_ID_JUST_JOINED] =
            BaseNotificationChannelModel(CHANNEL_ID_JUST_JOINED, CHANNEL_NAME_JUST_JOINED, NotificationManager.IMPORTANCE_DEFAULT)
        channelModels[CHANNEL_ID_MESSAGES] =
            BaseNotificationChannelModel(CHANNEL_ID_MESSAGES, CHANNEL_NAME_MESSAGES, NotificationManager.IMPORTANCE_DEFAULT)
        channelModels[CHANNEL_ID_PROFILE_VISISTOS] =
            BaseNotificationChannelModel(CHANNEL_ID_PROFILE_VISISTOS, CHANNEL_NAME_PROFILE_VISISTOS, NotificationManager.IMPORTANCE_DEFAULT)
        channelModels[CHANNEL_ID_SIMILAR_PROFILES] =
            BaseNotificationChannelModel(CHANNEL_ID_SIMILAR_PROFILES, CHANNEL_NAME_SIMILAR_PROFILES, NotificationManager.IMPORTANCE_DEFAULT)
        channelModels[CHANNEL_ID_MEMBERSHIP] =
            BaseNotificationChannelModel(CHANNEL_ID_MEMBERSHIP, CHANNEL_NAME_MEMBERSHIP, NotificationManager.IMPORTANCE_DEFAULT)
        channelModels[CHANNEL_ID_PHOTO_REQUESTS] =
            BaseNotificationChannelModel(CHANNEL_ID_PHOTO_REQUESTS, CHANNEL_NAME_PHOTO_REQUESTS, NotificationManager.IMPORTANCE_DEFAULT)
        // Chat, chat contacts and video chat are the only entries given IMPORTANCE_HIGH; every
        // other entry uses IMPORTANCE_DEFAULT.
        channelModels[CHANNEL_ID_CHAT] =
            BaseNotificationChannelModel(CHANNEL_ID_CHAT, CHANNEL_NAME_CHAT, NotificationManager.IMPORTANCE_HIGH)
        // Reuses the chat display name, so the separate ids "26" and "25" carry the same
        // channelName.
        channelModels[CHANNEL_ID_CHAT_CONTACTS] =
            BaseNotificationChannelModel(CHANNEL_ID_CHAT_CONTACTS, CHANNEL_NAME_CHAT, NotificationManager.IMPORTANCE_HIGH)
        channelModels[CHANNEL_ID_UPGRADE] =
            BaseNotificationChannelModel(CHANNEL_ID_UPGRADE, CHANNEL_NAME_UPGRADE, NotificationManager.IMPORTANCE_DEFAULT)
        channelModels[CHANNEL_ID_PENDING_INTERESTS] =
            BaseNotificationChannelModel(CHANNEL_ID_PENDING_INTERESTS, CHANNEL_NAME_PENDING_INTERESTS, NotificationManager.IMPORTANCE_DEFAULT)
        channelModels[CHANNEL_ID_VIDEO_CHAT] =
            BaseNotificationChannelModel(CHANNEL_ID_VIDEO_CHAT, CHANNEL_NAME_VIDEO_CHAT, NotificationManager.IMPORTANCE_HIGH)
        channelModels[CHANNEL_ID_VIDEO_APPROVED] =
            BaseNotificationChannelModel(CHANNEL_ID_VIDEO_APPROVED, CHANNEL_NAME_VIDEO_APPROVED, NotificationManager.IMPORTANCE_DEFAULT)
        channelModels[CHANNEL_ID_VIDEO_REJECTED] =
            BaseNotificationChannelModel(CHANNEL_ID_VIDEO_REJECTED, CHANNEL_NAME_VIDEO_REJECTED, NotificationManager.IMPORTANCE_DEFAULT)
        // A new channel needs its id and name constants above and a put here; otherwise a lookup
        // of its id returns null.
        channelModels[CHANNEL_ID_CONTACTS_VIEWED_BY] =
            BaseNotificationChannelModel(CHANNEL_ID_CONTACTS_VIEWED_BY, CHANNEL_NAME_CONTACTS_VIEWED_BY, NotificationManager.IMPORTANCE_DEFAULT)
    }


}
