package com.telmelia.android.models.otp_verification

import com.telmelia.android.models.TemplateCommonMetaData
import java.io.Serializable

/**
 * This model is used when Otp has been sent sms,
 */
class OTPSms : TemplateCommonMetaData(), Serializable {
    /**
     * There are no SerializedName annotations here, so the JSON keys must match the property names
     * exactly, including case such as "SMSLimitOver".
     */
    val SMSLimitOver: String = ""

    //to know if OTP has been sent
    val SMSSent: String = ""

    //if user have exhausted the trials
    val trialsOver: String = ""
    val phone: String = ""

    val trialsOverMessage: String = ""

    val serviceTimeText: String = ""
    var sentToText: String = ""
    var phoneType: String = ""

    /**
     * Lists the fields for logging, with string values wrapped in single quotes.
     */
    override fun toString(): String {
        return "OTPSms{" +
                "SMSLimitOver='" + SMSLimitOver + '\''.toString() +
                ", SMSSent='" + SMSSent + '\''.toString() +
                ", trialsOver='" + trialsOver + '\''.toString() +
                ", phone='" + phone + '\''.toString() +
                ", trialsOverMessage='" + trialsOverMessage + '\''.toString() +
                ", phoneType='" + phoneType + '\''.toString() +
                '}'.toString()
    }
}
