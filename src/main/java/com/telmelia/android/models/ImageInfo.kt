/*
 * Serializable Gson model that holds one image url, read from the JSON key "url".
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ImageInfo : Serializable {
    @JvmField
    @SerializedName("url")
    var imageUrl: String = ""

    /**
     * Labels the field imageUrlString in the output.
     */
    override fun toString(): String {
        return "ImageInfo{" +
                "imageUrlString='" + imageUrl + '\'' +
                '}'
    }
}
