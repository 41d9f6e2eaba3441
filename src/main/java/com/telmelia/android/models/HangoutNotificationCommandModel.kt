/*
 * Notification payload that extends NotificationCommandModel with an event's name, its start and
 * end times, and live and join texts, each mapped by Gson from its own JSON key. Fields missing
 * from the payload keep their defaults of 0 or the empty string.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class HangoutNotificationCommandModel: NotificationCommandModel() {
    @SerializedName("EVENT_END_TIME")
    var eventEndTime: Long = 0

    @SerializedName("EVENT_START_TIME")
    var eventStartTime: Long = 0

    @SerializedName("EVENT_NAME")
    var eventName: String = ""

    @SerializedName("liveText")
    var liveText: String = ""

    @SerializedName("joinText")
    var joinText: String = ""

    companion object {
        /**
         * Kept as a String, so comparisons against it need string equality rather than a numeric
         * check.
         */
        const val SCREEN_JS_HANGOUT_ACCEPTANCE = "32"
    }

    /**
     * Prints only the inherited fields under the parent's label; the event fields of this class do
     * not appear in the output.
     */
    override fun toString(): String {
        return ("NotificationCommandModel{" +
                "username='" + username + '\'' +
                ", messageId='" + messageId + '\'' +
                ", landingScreen='" + landingScreen + '\'' +
                ", profileChecksum='" + profileChecksum + '\'' +
                ", newRegId='" + newRegId + '\'' +
                ", collapseKey='" + collapseKey + '\'' +
                ", count='" + count + '\'' +
                ", responseTracking='" + responseTracking + '\'' +
                ", photoUrl='" + photoUrl + '\'' +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", notificationKey='" + notificationKey + '\'' +
                ", stype= " + stype + '\'' +
                ", bigImageUrl='" + bigImageUrl + '\'' +
                ", notificationType='" + notificationType + '\'' +
                ", trackingParams='" + trackingParams + '\'' +
                '}')
    }
}
