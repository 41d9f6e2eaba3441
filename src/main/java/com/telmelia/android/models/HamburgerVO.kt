/*
 * Serializable Gson model of a menu entry with an action, a label and a url.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class HamburgerVO : Serializable {
    @SerializedName("action")
    var action: String = ""

    @SerializedName("label")
    var label: String = ""

    @JvmField
    @SerializedName("url")
    var url: String = ""

    override fun toString(): String {
        return "HamburgerVO [action=$action, label=$label, url=$url]"
    }

    companion object {
        /**
         * A fixed id keeps Java-serialized instances readable across builds.
         */
        private const val serialVersionUID = -8320746795955354859L
    }
}
