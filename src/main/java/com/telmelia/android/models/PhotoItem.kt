/*
 * Serializable Gson model of a photo with the keys source, id, picture, album and images. It also
 * has an isSelected flag without SerializedName, so Gson uses its field name.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class PhotoItem : TemplateCommonMetaData, Serializable {
    @SerializedName("source")
    var sourceUrl: String? = ""

    @SerializedName("id")
    var id: String? = ""

    /**
     * JvmField exposes pictureUrl, and images below, as public Java fields without getters or
     * setters.
     */
    @JvmField
    @SerializedName("picture")
    var pictureUrl: String? = ""

    @SerializedName("album")
    var album: AlbumItem? = null

    @JvmField
    @SerializedName("images")
    var images: ArrayList<ImageItem>? = null

    var isSelected: Boolean = false

    constructor() {
    }

    override fun toString(): String {
        return "PhotoItem{" +
                "sourceUrl='" + sourceUrl + '\''.toString() +
                ", id='" + id + '\''.toString() +
                ", pictureUrl='" + pictureUrl + '}'.toString()
    }
}
