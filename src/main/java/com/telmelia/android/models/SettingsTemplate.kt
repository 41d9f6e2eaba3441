/*
 * Settings response built on TemplateCommonMetaData. Its options object holds a hide_unhide entry
 * with a label and a URL.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

class SettingsTemplate : TemplateCommonMetaData() {

    @c("options")
    var optionsObject: OptionsObject? = null

    /**
     * Requires optionsObject to be set, since !! throws NullPointerException when options was
     * absent.
     */
    override fun toString(): String {
        return "SettingsTemplate [hideUnhideLabel=" + optionsObject!!.hideUnhideObject +
                ", respCode=" + responseStatusCode +
                ", respMsg=" + responseMessage +
                ", authChecksum=" + authChecksum +
                ", phoneVerification=" + phoneVerification + "]"
    }

    /**
     * An inner class, so each instance holds a reference to its enclosing SettingsTemplate.
     */
    inner class OptionsObject : Serializable {
        @c("hide_unhide")
        var hideUnhideObject: HideUnhideObject? = null
    }

    class HideUnhideObject : Serializable {

        @c("label")
        var visibilityLabel: String? = ""

        @c("url")
        var visibilityURL: String? = ""

    }

    companion object {

        private val serialVersionUID = 6500257777183149064L
    }
}
