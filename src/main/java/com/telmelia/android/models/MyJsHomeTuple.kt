/*
 * Holds one profile card from a home-screen section as Gson decodes it: photo button data, the
 * other member's profile checksum, and display strings for age, height, religion, caste, mother
 * tongue, income and education. The class is open for subclassing. Its toString yields only the
 * checksum, so a card prints as its identifier.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import com.telmelia.android.factory.managers.impl.CommonUtils

import java.io.Serializable

open class MyJsHomeTuple : Serializable {

    @SerializedName("photo")
    var photo: TemplateImageButton? = null

    @SerializedName("profilechecksum")
    @JvmField
    var otheruserprofileChecksum : String = ""

    @SerializedName("tuple_title_field")
    @JvmField
    var tuplefieldtitle : String = ""

    @SerializedName("age")
    @JvmField
    var age : String = ""

    @SerializedName("height")
    @JvmField
    var height : String = ""

    @SerializedName("religion")
    var religion : String = ""

    @SerializedName("caste")
    @JvmField
    var caste : String = ""

    @SerializedName("mtongue")
    @JvmField
    var mtounge : String = ""

    @SerializedName("income")
    @JvmField
    var income : String = ""

    @SerializedName("education")
    var education : String = ""

    @SerializedName("educationNew")
    var educationNew:String = ""
    companion object {
        private const val serialVersionUID = 1L
    }


    /**
     * Returns the checksum only when CommonUtils.isValidString accepts it; otherwise it returns an
     * empty string.
     */
    override fun toString(): String {
        if (CommonUtils.isValidString(otheruserprofileChecksum)) {
            return otheruserprofileChecksum
        }

        return ""
    }

}
