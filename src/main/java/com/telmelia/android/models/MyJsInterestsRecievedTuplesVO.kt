/*
 * Serializable Gson target for one interests-received card with photo data, the other member's
 * profile checksum and display strings. Its keys match MyJsHomeTuple without the education fields.
 * It is a separate class, though, so it cannot be passed where a MyJsHomeTuple is expected.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MyJsInterestsRecievedTuplesVO : Serializable {

    @SerializedName("photo")
    var photo: TemplateImageButton? = null

    @SerializedName("profilechecksum")
    var otheruserprofileChecksum : String = ""

    @SerializedName("tuple_title_field")
    var tuplefieldtitle : String = ""

    @SerializedName("age")
    var age : String = ""

    @SerializedName("height")
    var height : String = ""

    @SerializedName("religion")
    var religion : String = ""

    @SerializedName("caste")
    var caste : String = ""

    @SerializedName("mtongue")
    var mtounge : String = ""

    @SerializedName("income")
    var income : String = ""

    companion object {
        private const val serialVersionUID = 1L
    }





}
