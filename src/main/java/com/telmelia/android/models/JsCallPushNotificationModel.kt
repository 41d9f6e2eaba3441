/*
 * Holds the fields of a call push payload, which Gson fills from the key in each SerializedName
 * annotation (imported here as c). It extends NotificationCommandModel, so the inherited
 * notification fields come along. Every string defaults to empty and bottomSheet defaults to null.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName as c
import com.telmelia.android.chat.model.ContactErrorModel

class JsCallPushNotificationModel : NotificationCommandModel() {
    /**
     * Has no annotation, so Gson matches it by its own field name.
     */
    var calltype: String? = ""
    /**
     * JvmField exposes the profile ids as plain public fields to Java callers, with no getter or
     * setter.
     */
    @JvmField
    @c("PG_PROFILEID")
    var pgProfileID: String? = ""
    @JvmField
    @c("POG_PROFILEID")
    var pogProfileID: String? = ""
    @c("NAME_OF_USER")
    var nameOfUser: String? = ""
    @c("POG_OTHER_DETAILS")
    var pogOtherDetails: String? = ""
    @c("AGE")
    var age: String? = ""
    @c("OCCUPATION")
    var occupation: String? = ""
    /**
     * Bound to the JSON key channelId even though the property is named channelName.
     */
    @c("channelId")
    var channelName: String? = ""
    @c("state")
    var state: String? = ""
    @c("parentCallId")
    var parentCallId: String? = ""
    @c("channelKey")
    var channelKey: String? = ""
    @c("callLoginToken")
    var callLoginToken: String? = ""
    @c("bottomSheet")
    var bottomSheet: ContactErrorModel? = null

    companion object {
        /**
         * A fixed screen code, kept as a compile-time constant.
         */
        const val SCREEN_JS_PUSH = "36"
    }
}
