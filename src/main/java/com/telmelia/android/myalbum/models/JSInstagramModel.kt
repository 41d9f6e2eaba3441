/*
 * Gson-mapped Instagram media entry holding media and thumbnail URLs and a media type; isSelected
 * tracks picker state.
 */
package com.telmelia.android.myalbum.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class JSInstagramModel {

    @Expose
    @SerializedName("media_url")
    var mediaUrl: String? = ""

    @Expose
    @SerializedName("thumb_nail_url")
    var thumbNailUrl: String? = ""

    @Expose
    @SerializedName("media_type")
    var mediaType: String? = ""

    var isSelected: Boolean = false

    /**
     * Case-insensitive prefix match, so "IMAGE" and "image" both count and a null type gives
     * false. The presenter never sets mediaType, so the models it creates report neither type.
     */
    val isImageType: Boolean
        get() = mediaType?.startsWith("image", true) ?: false

    val isVideoType: Boolean
        get() = mediaType?.startsWith("video", true) ?: false

}
