/*
 * Gson model of a profile's verification state, extending TemplateCommonMetaData with flags,
 * document strings and two nested Serializable objects, one for Aadhaar status and one for a
 * title, message and button prompt.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VerificationData : TemplateCommonMetaData(), Serializable {
    @SerializedName("fsoVerified")
    var fsoVerified = false

    /**
     * The property name differs from the JSON key; Gson reads "onlineVerified" into it.
     */
    @SerializedName("onlineVerified")
    var onlineDocs: String? = ""

    @SerializedName("isVerified")
    var isVerified = false

    @SerializedName("aadharDetails")
    var aadhaarDetails: AadhaarDetails? = null

    @SerializedName("profileVerificationInfo")
    var profileVerificationInfo: VerificationInfo? = null

    /**
     * The JSON key "documentsVerified" maps to this string.
     */
    @SerializedName("documentsVerified")
    var docs: String? = ""

    class VerificationInfo : Serializable {
        @SerializedName("title")
        var title: String? = ""

        @SerializedName("msg")
        var msg: String? = ""

        @SerializedName("buttonLabel")
        var buttonLabel: String? = ""
    }

    class AadhaarDetails : Serializable {
        /**
         * Reads the upper-case VERIFY_STATUS key.
         */
        @SerializedName("VERIFY_STATUS") var verificationStatus: String? = ""
    }
}
