/*
 * Read-only contract for a channel's id, name and importance, implemented by
 * BaseNotificationChannelModel.
 */
package com.telmelia.android.models.NotificationChannelModel

interface NotificationChannelMap {
    val channelId: String
    val channelName: String
    val channelPriority: Int
}
