package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is a string as sent by the server, empty until Gson fills it. Flags such as
 * incomplete and mandatory are not parsed to booleans.
 */
class IncompleteFieldItem {
    /**
     * Returns key of the field
     */
    @SerializedName("key")
    val key: String = ""

    @SerializedName("label")
    val label: String = ""

    @SerializedName("value")
    val value: String = ""

    /**
     * Returns whether the field is incomplete or not
     */
    @SerializedName("incomplete")
    val incomplete: String = ""

    /**
     * Returns tag whether field is mandatory or not
     */
    @SerializedName("mandatory")
    val mandatory: String = ""

    /**
     * Returns value of field to be shown in profile page
     */
    @SerializedName("displayvalue")
    val displayvalue: String = ""

    override fun toString(): String {
        return "IncompleteFieldItem [key=$key, label=$label, value=$value, incomplete=$incomplete]"
    }

}
