/*
 * Holds one notification channel's id, display name and importance as mutable properties.
 */
package com.telmelia.android.models.NotificationChannelModel

class BaseNotificationChannelModel(override var channelId: String, override var channelName: String, override var channelPriority: Int) :
    NotificationChannelMap
