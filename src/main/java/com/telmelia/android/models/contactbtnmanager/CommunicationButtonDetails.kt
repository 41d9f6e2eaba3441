/*
 * Describes one communication button as read from JSON: its action, value, icon id, text, label
 * and enabled flag.
 */
package com.telmelia.android.models.contactbtnmanager

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CommunicationButtonDetails : Serializable {

    @SerializedName("action")
    val action: String = ""

    /**
     * The private setter means only this class, or Gson through reflection, can change the flag;
     * it stays false when the JSON omits "enable".
     */
    @SerializedName("enable")
    var isEnable: Boolean = false
        private set

    @SerializedName("value")
    val value: String = ""

    @SerializedName("iconid")
    val iconid: String = ""

    @SerializedName("text")
    val text: String = ""

    @SerializedName("label")
    val label: String = ""
}
