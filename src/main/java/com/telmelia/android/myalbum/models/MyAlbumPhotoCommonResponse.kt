/*
 * Gson-mapped album photo response that adds a label, a URL, a picture id and an upload field to
 * the shared metadata.
 */
package com.telmelia.android.myalbum.models

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.TemplateCommonMetaData

class MyAlbumPhotoCommonResponse : TemplateCommonMetaData() {

    @SerializedName("label")
    var label: String? = ""

    @SerializedName("url")
    var url: String? = ""

    @SerializedName("PICTUREID")
    var pictureId: String? = ""

    @SerializedName("uploaded")
    var uploaded: String? = ""

    companion object {
        /**
         * Kotlin emits this companion constant as a static field of the class, where Java
         * serialization reads serialVersionUID.
         */
        private const val serialVersionUID = 8765927107269032673L
    }
}
