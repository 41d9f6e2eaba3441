/*
 * Gson model for one match row: a photo object and profile fields such as age, height and income,
 * each held as text rather than numbers.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MyJsMyMatchesTuplesVO : Serializable {
    @SerializedName("photo")
    var photo: TemplateImageButton? = null
    /**
     * Mapped from profilechecksum; renaming the property leaves parsing unchanged, but editing the
     * key string does not.
     */
    @SerializedName("profilechecksum")
    var otheruserprofileChecksum: String? = ""
    @SerializedName("tuple_title_field")
    var tuplefieldtitle: String? = ""
    @SerializedName("age")
    var age: String? = ""
    @SerializedName("height")
    var height: String? = ""
    @SerializedName("religion")
    var religion: String? = ""
    @SerializedName("caste")
    var caste: String? = ""
    @SerializedName("mtounge")
    var mtounge: String? = ""
    @SerializedName("income")
    var income: String? = ""

    companion object {
        private val serialVersionUID = 1L
    }
}
