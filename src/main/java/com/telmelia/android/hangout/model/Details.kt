/*
 * Holds the title, subtitle, video link and thumbnail; the thumbnail is read from the JSON key
 * "tnUrl".
 */
package com.telmelia.android.hangout.model

import com.google.gson.annotations.SerializedName

data class Details(
    @SerializedName("title")
    val title: String,
    @SerializedName("subtitle")
    val subTitle: String,
    @SerializedName("videoUrl")
    val videoUrl: String,
    @SerializedName("tnUrl")
    val videoThumbnail: String
)
