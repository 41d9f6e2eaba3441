/*
 * Serializable response that carries phone-verification and photo flags from "FLAG" and "PHOTO",
 * plus "fromReg", on top of the common response fields.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

class CheckedPhoneVerified : TemplateCommonMetaData(), Serializable {
    @field:c("FLAG")
    var verifiedFlag: String? = ""
    @field:c("PHOTO")
    var photoFlag: String? = ""
    @field:c("fromReg")
    var fromReg: String? = ""

    override fun toString(): String {
        // Joins this class's flags with the inherited response fields, the superclass string, the
        // class and the hash code; fromReg is not included.
        return "CheckedPhoneVerified [verifiedFlag=" + verifiedFlag + ", photoFlag=" + photoFlag + ", responseStatusCode=" + responseStatusCode + ", responseMessage=" + responseMessage + ", authChecksum=" + authChecksum + ", phoneVerification=" + phoneVerification + ", getResponseStatusCodeInt()=" + responseStatusCodeInt + ", toString()=" + super.toString() + ", getClass()=" + CheckedPhoneVerified::class.java + ", hashCode()=" + hashCode() + "]"
    }

    companion object {
        private val serialVersionUID = 1L
    }
}
