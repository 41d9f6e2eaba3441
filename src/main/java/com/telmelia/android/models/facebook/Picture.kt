package com.telmelia.android.models.facebook

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The picture object nested under "data": the image URL and whether it is the default silhouette.
 */
class Picture : Serializable {
    @SerializedName("url")
    var url: String? = ""

    @SerializedName("is_silhouette")
    var isSilhouette: Boolean = false
}
