/*
 * Gson target for one album photo entry: a label, a URL, a picture id under the upper-case
 * PICTUREID key, and an upload status kept as a raw string.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class MyAlbumPhotoCommonResponse : TemplateCommonMetaData() {

    @SerializedName("label")
    var label: String = ""

    @SerializedName("url")
    var url : String = ""

    @SerializedName("PICTUREID")
    var pictureId : String = ""

    @SerializedName("uploaded")
    var uploaded : String = ""



    companion object {
        private const val serialVersionUID = 8765927107269032673L
    }
}
