/*
 * Maps one album entry, made of id, name, count, photos and picture, on top of the common response
 * metadata.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AlbumItem : TemplateCommonMetaData(), Serializable {
    @SerializedName("id") var albumId: String? = ""
    @SerializedName("name") @JvmField var albumName: String? = ""
    @SerializedName("count") @JvmField var count :String = ""
    @SerializedName("photos") var photos: Photos? = null
    @SerializedName("picture") @JvmField var profileImage :FacebookProfileImage?= null

    /**
     * Returns the album name; a null albumName makes this throw NullPointerException.
     */
    override fun toString(): String {
        return albumName!!
    }
}
