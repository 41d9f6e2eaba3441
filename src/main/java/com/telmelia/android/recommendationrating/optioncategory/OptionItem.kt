/*
 * Option mapped by Gson from "text" and "code", which are readable but not writable from outside,
 * plus a public mutable selected flag.
 */
package com.telmelia.android.recommendationrating.optioncategory

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OptionItem : Serializable {

    @JvmField
    var selected: Boolean = false
    @SerializedName("text")
    private var text: String? = null
    @SerializedName("code")
    private var code: String? = null

    fun getCode(): String? {
        return code
    }

    fun getText(): String? {
        return text
    }
}
