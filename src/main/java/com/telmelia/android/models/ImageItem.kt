/*
 * Serializable Gson model of an image source with its height and width, all kept as strings.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ImageItem : Serializable {

    @JvmField
    @SerializedName("source")
    var source: String = ""

    @SerializedName("height")
    var height: String = ""

    @SerializedName("width")
    var width: String = ""
}
