/*
 * Holds the image info that Gson reads from the "data" key. @JvmField exposes imageInfo as a plain
 * public field to Java, and toString prints it through ImageInfo's own toString.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FacebookProfileImage : Serializable {
    @JvmField
    @SerializedName("data")
    var imageInfo: ImageInfo? = null

    override fun toString(): String {
        return "FacebookProfileImage{" +
                "imageInfo=" + imageInfo +
                '}'
    }
}
