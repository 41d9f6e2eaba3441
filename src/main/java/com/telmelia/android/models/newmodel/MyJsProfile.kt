/*
 * Holds profile completion data parsed by Gson: a list of incomplete items, a photo button, the
 * photo_flag value and completion text. The list and the photo stay null when their keys are
 * absent.
 */
package com.telmelia.android.models.newmodel

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.MyJsIncompleteVO
import com.telmelia.android.models.TemplateImageButton

import java.io.Serializable

class MyJsProfile : Serializable {

    @SerializedName("incomplete")
    var mJsIncompleteVOList: List<MyJsIncompleteVO>? = null

    @SerializedName("photo")
    var photo: TemplateImageButton? = null

    @SerializedName("photo_flag")
    var photoRequests = ""

    @SerializedName("completion")
    var completion = ""

}
