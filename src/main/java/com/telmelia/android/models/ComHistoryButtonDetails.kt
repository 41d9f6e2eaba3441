/*
 * Holds a message button's label, action and value as Gson reads them; the fields are vals, so
 * only deserialization fills them.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class ComHistoryButtonDetails {

    @SerializedName("label")
    val label: String = ""

    @SerializedName("action")
    val action: String = ""

    @SerializedName("value")
    val value: String? = ""

    override fun toString(): String {
        return "ComHistoryButtonDetails [label=$label" +
                ", action=$action" +
                ", value=$value]"
    }
}
