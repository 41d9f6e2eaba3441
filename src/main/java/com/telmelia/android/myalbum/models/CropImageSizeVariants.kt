/*
 * Gson-mapped holder for two profile picture URL variants in a crop response, each defaulting to
 * an empty string.
 */
package com.telmelia.android.myalbum.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CropImageSizeVariants : Serializable {
    @SerializedName("ProfilePic235Url")
    var profilePicMedium: String? = ""

    @SerializedName("ProfilePic450Url")
    var profilePicLarge: String? = ""
}
