/*
 * Gson model for the verify reply, adding a URL and a request id to the common metadata.
 */
package com.telmelia.android.aadhaar.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.TemplateCommonMetaData

class AadhaarVO : TemplateCommonMetaData() {
    @JvmField
    @SerializedName("url")
    var url: String? = ""

    /**
     * Filled from the JSON key "request", not "requestId".
     */
    @SerializedName("request")
    var requestId: String? = ""
}
