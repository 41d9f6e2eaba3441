/*
 * Singleton extending NotificationCommandModel with one added constant, SCREEN_UPGRADE.
 */
package com.telmelia.android.models

object UpgradeNotificationCommandModel: NotificationCommandModel() {
    const val SCREEN_UPGRADE = "27"
}
