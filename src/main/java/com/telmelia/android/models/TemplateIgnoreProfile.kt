/*
 * Adds to TemplateCommonMetaData the "message" and "status" strings of a reply, both defaulting to
 * ""; toString prints only these two, not inherited fields.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class TemplateIgnoreProfile : TemplateCommonMetaData() {
    @SerializedName("message")
    var msg: String? = ""
    @SerializedName("status")
    var isIgnored: String? = ""

    override fun toString(): String {
        return "TemplateIgnoreProfile{" +
                "msg='" + msg + '\'' +
                ", isIgnored='" + isIgnored + '\'' +
                '}'
    }

    companion object {

        private const val serialVersionUID = 6040097578773746627L
    }
}
