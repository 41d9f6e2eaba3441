/*
 * Gson model for the forgot-password flow, holding result codes and account details keyed by the
 * names in SerializedName. Several property names differ from their keys: SMSLimitOver reads
 * sendOtpCode, trialsOver reads matchOtpCode and token reads createPasswordCode. When tracing the
 * JSON, search by key rather than by property name.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ResetPasswordModel : TemplateCommonMetaData(), Serializable {
    @SerializedName("forgotPasswordCode")
    var forgotPasswordCode: String? = ""

    @SerializedName("sendOtpCode")
    var SMSLimitOver: String? = ""

    @SerializedName("matchOtpCode")
    var trialsOver: String? = ""

    @SerializedName("GENDER")
    var gender: String? = ""

    @SerializedName("USERNAME")
    var username: String? = ""

    @SerializedName("LAST_UPDATED")
    var lastUpdated: String? = ""

    /**
     * This is a string flag, not a Boolean, and it keeps whatever text the JSON holds.
     */
    @SerializedName("GCM_REGISTER")
    var isGcmRegistered: String? = ""

    @SerializedName("NOTIFICATION_STATUS")
    var notificationStatus: String? = ""

    @SerializedName("RELIGION")
    var religion = ""

    @SerializedName("createPasswordCode")
    var token: String? = ""
}
