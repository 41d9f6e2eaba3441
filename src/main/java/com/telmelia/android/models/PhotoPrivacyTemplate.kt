/*
 * Adds a single output string to the shared template metadata, parsed from the output key and
 * printed by toString.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class PhotoPrivacyTemplate : TemplateCommonMetaData() {
    @JvmField
    @SerializedName("output")
    var output = ""
    override fun toString(): String {
        return "PhotoPrivacyTemplate{" +
                "output='" + output +
                '\''.toString() +
                '}'.toString()
    }
}
