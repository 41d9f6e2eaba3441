/*
 * Gson model for a toll-free entry with four nullable strings keyed msg, label, value and action,
 * kept Serializable with a fixed version id.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TemplateTollFree : Serializable {

    @SerializedName("msg")
    var msg: String? = ""

    @SerializedName("label")
    var label: String? = ""

    @SerializedName("value")
    var value: String? = ""

    @SerializedName("action")
    var action: String? = ""

    override fun toString(): String {
        return "TemplateTollFree [msg=$msg, label=$label, value=$value, action=$action]"
    }

    companion object {
        /**
         * Fixed so Java serialization compares this value instead of one computed from the class
         * shape.
         */
        private const val serialVersionUID = -1985891259248655966L
    }
}
