/*
 * Holds a JSON "data" string on top of the response metadata inherited from
 * TemplateCommonMetaData, filled by Gson through the SerializedName key.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class TemplateStaticPages : TemplateCommonMetaData() {
    @SerializedName("data")
    @JvmField
    var data = ""
    /**
     * Prints the data string together with the inherited response fields, so one log line shows
     * both.
     */
    override fun toString(): String {
        return "TemplateStaticPages " +
                "[data=" + data +
                ", respCode=" + responseStatusCode +
                ", respMsg=" + responseMessage +
                ", authChecksum=" + authChecksum +
                ", phoneVerification=" + phoneVerification +
                "]"
    }

    companion object {
        private const val serialVersionUID = -6253772657074111546L
    }
}
