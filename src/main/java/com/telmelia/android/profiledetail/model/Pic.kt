/*
 * One picture entry read by Gson: an action, a label, a picture count and app, thumbnail and plain
 * URLs, all nullable.
 */
package com.telmelia.android.profiledetail.model

import com.google.gson.annotations.SerializedName

data class Pic(
    @SerializedName("action")
    val action: String?,

    @SerializedName("appPic")
    val appPic: String?,

    @SerializedName("label")
    val label: String?,

    @SerializedName("picCount")
    val picCount: Int?,

    @SerializedName("thumbnailPic")
    val thumbnailPic: String?,

    @SerializedName("url")
    val url: String?
)
