/*
 * Holds a Gson-mapped Aadhaar verification reply: top-level ERROR, MESSAGE and VERIFIED strings
 * and a nested RESPONSE with its own status code and message, on top of the fields inherited from
 * TemplateCommonMetaData.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class AadhaarVerificationStatusModel : TemplateCommonMetaData() {
    @SerializedName("RESPONSE") var response: Response? = null
    @SerializedName("ERROR") var error: String? = ""
    @SerializedName("MESSAGE") var message: String? = ""
    @SerializedName("VERIFIED") var aadhaarVerificationStatus: String? = ""

    class Response {
        @SerializedName("statusCode") var resStatusCode: String? = ""
        @SerializedName("message") var resMessage: String? = ""
    }

    companion object {
        /** SerializeVO class version  */
        private const val serialVersionUID = 6500257777183149064L
    }

}
