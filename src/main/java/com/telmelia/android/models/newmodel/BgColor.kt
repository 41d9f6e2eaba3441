/*
 * Gradient background read from JSON: start and end strings plus an optional angle. None of them
 * can be set from outside the class.
 */
package com.telmelia.android.models.newmodel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BgColor : Serializable {
    @SerializedName("start")
         val start: String = ""

    @SerializedName("end")
    val end: String = ""

    @SerializedName("angle")
    var angle: Double? = null
        private set

}
