/*
 * Holds one button definition that Gson fills from the JSON keys id, label, iconid, enable and
 * action, all kept as nullable strings. It is Serializable so a PreChatData that holds a list of
 * these can be serialized too.
 */
package com.telmelia.android.chat.db.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ButtonList : Serializable {
    @SerializedName("id")
    var id: String? = null
    @SerializedName("label")
    var label: String? = null
    @SerializedName("iconid")
    var iconId: String? = null
    @SerializedName("enable")
    var enable: String? = null
    @SerializedName("action")
    var action: String? = null

    /**
     * Builds a debug string from action, label, id and enable; iconId is left out.
     */
    override fun toString(): String {
        return "ButtonList{" +
                "action='" + action + '\''.toString() +
                ", label='" + label + '\''.toString() +
                ", status='" + id + '\''.toString() +
                ", responseMessage='" + enable + '\''.toString() +
                '}'.toString()
    }
}
