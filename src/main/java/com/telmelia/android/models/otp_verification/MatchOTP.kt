/*
 * Gson model for the result of an OTP match check. It extends TemplateCommonMetaData and is
 * Serializable. Three flags report whether the OTP matched or the number was verified by a missed
 * or received call. String fields carry whether trials are over, along with texts for service time
 * and the trials-over message and a fromReg value.
 */
package com.telmelia.android.models.otp_verification

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.TemplateCommonMetaData
import java.io.Serializable

class MatchOTP : TemplateCommonMetaData(), Serializable {
    @SerializedName("matched")
    var isMatched: Boolean = false
    @SerializedName("verifiedNumberByMissCall")
    var isVerifiedNumberByMissCall: Boolean = false
    @SerializedName("verifiedNumberByReceiveCall")
    var isVerifiedNumberByReceiveCall: Boolean = false
    /**
     * Unlike the boolean flags above, trialsOver is held as a String.
     */
    @SerializedName("trialsOver")
    var trialsOver: String = ""
    @SerializedName("serviceTimeText")
    var serviceTimeText: String = ""
    @SerializedName("trialsOverMessage")
    var trialsOverMessage: String = ""
    @SerializedName("fromReg")
    var fromReg: String = ""

    /**
     * Builds a debug string that wraps string fields in single quotes and leaves booleans
     * unquoted. For example: MatchOTP{matched=true, trialsOver='', ...}.
     */
    override fun toString(): String {
        return "MatchOTP{" +
                "matched=" + isMatched +
                ", trialsOver='" + trialsOver + '\''.toString() +
                ", serviceTimeText='" + serviceTimeText + '\''.toString() +
                ", verifiedNumberByMissCall=" + isVerifiedNumberByMissCall +
                ", trialsOverMessage='" + trialsOverMessage + '\''.toString() +
                ", fromReg='" + fromReg + '\''.toString() +
                ", verifiedNumberByReceiveCall=" + isVerifiedNumberByReceiveCall +
                '}'.toString()
    }
}
