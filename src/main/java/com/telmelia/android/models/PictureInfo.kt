/*
 * Describes one picture by id and URL with its screening flags, and treats two instances as equal
 * when both id and URL match.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PictureInfo : Serializable {
    @SerializedName("pictureid")
    var pictureid: String? = null

    @SerializedName("url")
    var url: String? = ""
    var sourceType = ""

    @SerializedName("isAutoScreened")
    var isAutoScreened: Boolean = false

    @SerializedName("screened")
    var isScreened: String? = ""

    override fun equals(other: Any?): Boolean {
        // A null argument throws on the !! and a non-PictureInfo throws on the cast; both land in
        // the catch, which falls back to identity comparison, so null gives false.
        try {

            val picture = other as PictureInfo?
            return this.pictureid == picture!!.pictureid && this.url == picture.url
        } catch (e: Exception) {
            e.printStackTrace()
            return super.equals(other)
        }

    }

    /**
     * Combines pictureid and url, the fields equals compares, with the usual multiply-by-31 scheme.
     * Null strings contribute 0.
     */
    override fun hashCode(): Int {
        var result = if (pictureid != null) pictureid!!.hashCode() else 0
        result = 31 * result + if (url != null) url!!.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "AlbumUrl [" +
                "pictureid=" + pictureid +
                ", url=" + url +
                ']'.toString()
    }

    companion object {
        private val serialVersionUID = -1052291015367694896L
    }
}
