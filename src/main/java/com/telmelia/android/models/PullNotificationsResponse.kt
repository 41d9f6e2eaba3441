/*
 * Carries a pulled-notification reply parsed by Gson: a notification list, an alarm time string
 * and a device-upgrade flag, each private and reached only through its getter and setter.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class PullNotificationsResponse {
    @SerializedName("notifications")
    private var notifications: List<NotificationCommandModel>? = null

    @SerializedName("alarmTime")
    private var alarmTime: String? = ""

    @SerializedName("deviceUpgradeFlag")
    private var deviceUpgradeFlag: Boolean = false

    fun getNotifications(): List<NotificationCommandModel>? {
        return notifications
    }

    fun setNotifications(notifications: List<NotificationCommandModel>?) {
        this.notifications = notifications
    }

    fun getAlarmTime(): String? {
        return alarmTime
    }

    fun setAlarmTime(alarmTime: String?) {
        this.alarmTime = alarmTime
    }

    fun getDeviceUpgradeFlag(): Boolean {
        return deviceUpgradeFlag
    }

    fun setDeviceUpgradeFlag(deviceUpgradeFlag: Boolean) {
        this.deviceUpgradeFlag = deviceUpgradeFlag
    }

    /**
     * Prints the Boolean deviceUpgradeFlag in quotes like a string, for example
     * deviceUpgradeFlag='false'.
     */
    override fun toString(): String {
        return "PullNotificationsResponse{" +
                "notifications=" + notifications +
                ", alarmTime='" + alarmTime + '\'' +
                ", deviceUpgradeFlag='" + deviceUpgradeFlag + '\'' +
                '}'
    }
}
