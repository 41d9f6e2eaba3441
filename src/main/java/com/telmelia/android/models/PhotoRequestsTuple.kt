/*
 * Extends the home-tuple model with a sent time and thumbnail URL, read from the time and
 * thumbailurl keys.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PhotoRequestsTuple (
): MyJsHomeTuple(), Serializable {
    @JvmField
    @SerializedName("time")
    var sentTime = ""

    @JvmField
    @SerializedName("thumbailurl")
    var urlImage = ""

    companion object {
        private val serialVersionUID = 1L
    }
}
