/*
 * Holds a verification result read from JSON through Gson's SerializedName keys: an integer flag,
 * error, status and message strings, and a nested Response object. Strings default to empty and
 * the nested object to null when their keys are absent.
 */
package com.telmelia.android.cal.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.TemplateCommonMetaData

class AadhaarVerificationStatusModel : TemplateCommonMetaData() {
    @SerializedName("aadharAuthBridge")
    var aadharAuthBridge: Int = 0
    @SerializedName("ERROR")
    var error: String? = ""
    @SerializedName("VERIFIED")
    var aadhaarVerificationStatus: String? = ""
    @SerializedName("MESSAGE")
    var message: String? = ""
    @SerializedName("RESPONSE")
    var response: Response? = null

    companion object {
        private val serialVersionUID = 6500257777183149064L
    }

    /**
     * Nested object read from the RESPONSE key, whose own keys are lowercase, unlike the parent's.
     */
    class Response {

        @SerializedName("statusCode")
        var resStatusCode: String? = ""
        @SerializedName("message")
        var resMessage: String? = ""
    }
}
