/*
 * Adds the list of contact-us sections to the response fields inherited from
 * TemplateCommonMetaData. Its toString replaces the parent's and prints details plus only four
 * inherited fields.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TemplateContactUsSuper : TemplateCommonMetaData(), Serializable {
    @SerializedName("details")
    @JvmField
    var details: List<TemplateContactUs>? = null

    override fun toString(): String {
        return "TemplateContactUsSuper [details=" + this.details + ", respCode=" + this.responseStatusCode + ", respMsg=" + this.responseMessage + ", authChecksum=" + this.authChecksum + ", phoneVerification=" + this.phoneVerification + "]"
    }

    companion object {

        private const val serialVersionUID = 6500257777183149064L
    }

}
