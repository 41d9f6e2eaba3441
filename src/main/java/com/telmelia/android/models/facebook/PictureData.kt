/*
 * Maps the "data" object of a picture response onto one Picture.
 */
package com.telmelia.android.models.facebook

import com.google.gson.annotations.SerializedName

class PictureData {
    @SerializedName("data")
    var picture: Picture? = null
}
