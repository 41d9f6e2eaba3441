/*
 * Holds the texts of a verification layer as Gson reads them: heading, sent-to text, SMS messages,
 * trials-over texts, a token and a matched flag. Every field is a nullable String, including
 * matched.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CriticalVerificationModel: TemplateCommonMetaData(), Serializable {

    @SerializedName("layerHeading")
    var title: String? = ""

    @SerializedName("sentToText")
    var sentToText: String? = ""

    @SerializedName("SMSSent")
    var smsSent: String? = ""

    @SerializedName("SMSLimitOver")
    var smsLimitOver: String? = ""

    @SerializedName("trialsOver")
    var trialsOver: String? = ""

    @SerializedName("OTPVerifyToken")
    var otpVerificationToken: String? = ""

    @SerializedName("matched")
    var isMatched: String? = ""

    @SerializedName("trialsOverMessage")
    var trialsOverMessage: String? = ""


}
