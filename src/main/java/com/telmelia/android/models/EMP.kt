/*
 * Gson-mapped pair of employment and occupation key and value entries.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class EMP : Serializable {

    @SerializedName("employedValue")
    var employedValue: String? = ""

    /**
     * Unlike occupationKey, employedKey is an Int, so it stays 0 when the JSON omits it.
     */
    @SerializedName("employedKey")
    var employedKey = 0

    @SerializedName("occupationKey")
    var occupationKey: String? = ""

    @SerializedName("occupationValue")
    var occupationValue: String? = ""
}
