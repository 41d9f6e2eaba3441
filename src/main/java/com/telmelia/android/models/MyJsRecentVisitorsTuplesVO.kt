/*
 * Gson model for one recent-visitor row: a photo object plus checksum, username, occupation,
 * gender and age strings; a missing key keeps the empty default, while an explicit JSON null
 * stores null.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MyJsRecentVisitorsTuplesVO : Serializable {
    @SerializedName("photo")
    var photo: TemplateImageButton? = null
    @SerializedName("profilechecksum")
    var profilechecksum: String? = ""
    @SerializedName("username")
    var username: String? = ""
    @SerializedName("occupation")
    var occupation: String? = ""
    @SerializedName("gender")
    var gender: String? = ""
    @SerializedName("age")
    var age: String? = ""

    companion object {
        private val serialVersionUID = 1L
    }
}
