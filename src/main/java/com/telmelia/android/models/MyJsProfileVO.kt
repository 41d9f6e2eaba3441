/*
 * Gson model for the user's own profile card: incomplete items, photo, photo flag and completion
 * text.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MyJsProfileVO : Serializable {
    @SerializedName("incomplete")
    var mJsIncompleteVOList: List<MyJsIncompleteVO>? = null
    @SerializedName("photo")
    var photo: TemplateImageButton? = null
    @SerializedName("photo_flag")
    var photoRequests: String? = ""
    @SerializedName("completion")
    var completion: String? = ""
    var isAnimated: Boolean = false

    companion object {
        private val serialVersionUID = 1L
    }
}
