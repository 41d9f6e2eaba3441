/*
 * Gson-mapped call response. The JSON "data" object becomes Items, and its "items" object becomes
 * CallCDRInfo, which holds call ids and tokens, profile and image fields, and error texts. Every
 * class is Serializable, so instances can be passed as Serializable extras.
 */
package com.telmelia.android.chat.model

import com.google.gson.annotations.SerializedName as c
import com.telmelia.android.models.contactbtnmanager.TemplateActionDetails
import com.telmelia.android.videoCall.CallInfo
import java.io.Serializable

class CallCDRResponse : Serializable {

    @c("data")
    @get:c("")
    var items: Items? = null

    class Items : Serializable {

        @c("items")
        var pushJsCallNotificationModel: CallCDRInfo? = null

    }

    class CallCDRInfo : Serializable {

        /**
         * Mapping follows the annotation key "channelKey", not the capitalised Kotlin name.
         */
        @c("channelKey")
        var ChannelKey: String? = null

        @c("actiondetails")
        var actiondetails: TemplateActionDetails? = null

        @c("age")
        var age: String? = null

        @c("bottomSheet")
        var bottomSheet: ContactErrorModel? = null

        @c("callId")
        var callID: String? = null

        /**
         * Has no SerializedName, so with Gson's default naming it matches the JSON key "callInfo".
         */
        var callInfo: CallInfo? = null

        @c("callLoginToken")
        var callLoginToken: String? = null

        @c("displayName")
        var displayName: String? = null

        /**
         * The error is kept as a raw String.
         */
        @c("error")
        var error: String? = null

        /**
         * Kept as a String, like error, not as a number.
         */
        @c("errorCode")
        var errorCode: String? = null

        @c("errorMsgFooter")
        var errorMsgFooter: String? = null

        @c("errorMsgHeader")
        var errorMsgHeader: String? = null

        @c("imageLargeUrl")
        var imageLargeUrl: String? = null

        @c("imageUrl")
        var imageUrl: String? = null

        /**
         * Stays 0 when the key is absent, because the initializer runs in the no-arg constructor.
         */
        @c("isEligible")
        var isEligible: Int = 0

        /**
         * The JSON key "status" fills notificationStatus, which stays false when the key is
         * absent.
         */
        @c("status")
        var notificationStatus: Boolean = false

        @c("occupation")
        var occupation: String? = null

        @c("parentCallId")
        var parentCallId: String? = null

        @c("pgProfileId")
        var pgProfileId: String? = null

        @c("pogChecksum")
        var pogChecksum: String? = null

        @c("pogProfileId")
        var pogProfileId: String? = null
    }
}
