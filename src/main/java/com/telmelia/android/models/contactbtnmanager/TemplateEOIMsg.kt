/*
 * Response model that adds a sent status, kept as a string rather than a Boolean, and an error
 * label to the shared TemplateCommonMetaData fields; both default to "" when absent.
 */
package com.telmelia.android.models.contactbtnmanager

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.TemplateCommonMetaData

class TemplateEOIMsg : TemplateCommonMetaData() {
    @JvmField
    @SerializedName("isSent")
    var isSent: String? = ""

    @JvmField
    @SerializedName("errmsglabel")
    var errmsglabel: String? = ""
    override fun toString(): String {
        return "EOIMsgTemplate [isSent=$isSent, respCode=$responseStatusCode, respMsg=$responseMessage, authChecksum=$authChecksum]"
    }

    companion object {
        private const val serialVersionUID = 6040097578773746627L
    }
}
