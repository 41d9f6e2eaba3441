/*
 * Adds to TemplateCommonMetaData one TemplateProfile read from the "profiles" key, null when that
 * key is absent; toString prints only that profile.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TemplateMemberShipTouchPointModel : TemplateCommonMetaData(), Serializable {
    @SerializedName("profiles")
    var profiles: TemplateProfile? = null

    override fun toString(): String {
        return "TemplateMemberShipTouchPointModel{" +
                ", profiles=" + profiles +
                '}'
    }

    companion object {

        private const val serialVersionUID = 4121127381655568216L
    }
}
