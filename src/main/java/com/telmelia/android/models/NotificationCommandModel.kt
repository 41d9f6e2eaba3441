/*
 * Carries the fields of a push notification payload, parsed by Gson mostly from upper-case keys.
 * It is Serializable, so it can be handed between components as one object. The class is open, so
 * subclasses inherit every field and the toString summary.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

open class NotificationCommandModel : Serializable {
    @SerializedName("USERNAME")
    var username: String? = ""

    @JvmField
    @SerializedName("MSG_ID")
    var messageId = ""

    @JvmField
    @SerializedName("LANDING_SCREEN")
    var landingScreen = ""

    @JvmField
    @SerializedName("PROFILE_CHECKSUM")
    var profileChecksum = ""

    @SerializedName("NEW_REGID")
    var newRegId: String? = ""

    @SerializedName("collapse_key")
    var collapseKey: String? = ""

    @SerializedName("COUNT")
    var count: String? = ""

    @SerializedName("RESPONSE_TRACKING")
    var responseTracking: String? = ""

    @SerializedName("PROFILE_PIC_URL")
    var photoLarge: String? = ""

    @JvmField
    @SerializedName("PHOTO_URL")
    var photoUrl = ""

    @JvmField
    @SerializedName("TITLE")
    var title = ""

    @JvmField
    @SerializedName("MESSAGE")
    var message = ""

    /**
     * Stays 0 when the payload has no CHAT_CREATED_TIME key.
     */
    @SerializedName("CHAT_CREATED_TIME")
    var chatCreatedTime: Long = 0

    @SerializedName("NOTIFICATION_KEY")
    var notificationKey: String? = ""

    @SerializedName("IMG_URL")
    var bigImageUrl: String? = ""

    @SerializedName("STYPE")
    var stype: String? = ""

    @SerializedName("RTYPE")
    var rtype: String? = ""

    @SerializedName("notification")
    var notification: SimpleNotificationModel? = null

    @JvmField
    var notificationType = ""

    @SerializedName("TRACKING_PARAMS")
    var trackingParams: String? = ""

    @SerializedName("CARTID")
    var cartId: String? = ""

    @SerializedName("CURRENT_ANDROID_MAX_VERSION")
    var currentAndroidMaxVerison = ""

    @SerializedName("SEARCH_URL")
    var searchUrl: String? = ""

    @SerializedName("SELF_VIDEO_TAGS")
    var SELF_VIDEO_TAGS: ArrayList<String>? = null

    @SerializedName("VIDEO_ID")
    var approved_video_id: String? = ""

    @SerializedName("SECTION")
    var subSection: String? = ""

    @SerializedName("tabPos")
    var tabPos = 0

    @JvmField
    var isLocal = false
    /**
     * Builds a one-line summary that quotes most values, for example
     * NotificationCommandModel{username='abc', messageId='12', ...}. It leaves out fields such as
     * photoLarge, cartId and searchUrl.
     */
    override fun toString(): String {
        return "NotificationCommandModel{" +
                "username='" + username + '\''.toString() +
                ", messageId='" + messageId + '\''.toString() +
                ", landingScreen='" + landingScreen + '\''.toString() +
                ", profileChecksum='" + profileChecksum + '\''.toString() +
                ", newRegId='" + newRegId + '\''.toString() +
                ", collapseKey='" + collapseKey + '\''.toString() +
                ", count='" + count + '\''.toString() +
                ", responseTracking='" + responseTracking + '\''.toString() +
                ", photoUrl='" + photoUrl + '\''.toString() +
                ", title='" + title + '\''.toString() +
                ", message='" + message + '\''.toString() +
                ", chatCreatedTime='" + chatCreatedTime + '\''.toString() +
                ", notificationKey='" + notificationKey + '\''.toString() +
                ", stype= " + stype + "'" +
                ", bigImageUrl='" + bigImageUrl + '\''.toString() +
                ", notificationType='" + notificationType + '\''.toString() +
                ", trackingParams='" + trackingParams + '\''.toString() +
                '}'.toString()
    }

    companion object {
        /**
         * Java serialization checks this value on read, so changing it makes previously serialized
         * instances fail with InvalidClassException.
         */
        private const val serialVersionUID = 2L
    }
}
