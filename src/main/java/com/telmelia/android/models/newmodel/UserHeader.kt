/*
 * Gson model for a user header response, built on EtagResponseModel with UserItemModel as its item
 * type. Its inherited items list is exposed through userItemModel. Each item holds one user's
 * profile fields, read from the JSON keys named in @SerializedName, and both classes are
 * Serializable.
 */
package com.telmelia.android.models.newmodel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UserHeader : EtagResponseModel<UserHeader.UserItemModel>(), Serializable {
    /**
     * When items is null, the getter returns a new empty list without storing it, so adding to
     * that list leaves items unchanged.
     */
    var userItemModel: ArrayList<UserHeader.UserItemModel>
        get() = items ?: ArrayList()
        set(userItemModelList) {
            items = userItemModelList
        }

    /**
     * Every field has a default, so a key absent from the JSON keeps "" (or false for selfVideo).
     */
    class UserItemModel : Serializable {

        @SerializedName("AUTHCHECKSUM")
        var authchecksum: String = ""
        @SerializedName("userReligion")
        var userReligion: String = ""
        @SerializedName("userActivation")
        var userActivation: String = ""
        @SerializedName("HAVEPHOTO")
        var havePhoto: String = ""
        @SerializedName("selfUsername")
        var selfUsername: String = ""
        @SerializedName("selfGender")
        var selfGender: String = ""
        @SerializedName("selfMtongue")
        var selfMtongue: String = ""
        @SerializedName("selfCity")
        var selfCity: String = ""
        @SerializedName("selfCountry")
        var selfCountry: String = ""
        @SerializedName("selfIncome")
        var selfIncome: String = ""
        @SerializedName("selfMstatus")
        var selfMStatus: String = ""
        @SerializedName("selfAge")
        var selfAge: String = ""
        @SerializedName("selfCaste")
        var selfCaste: String = ""
        @SerializedName("selfIsd")
        var selfIsd: String = ""
        @SerializedName("selfChecksum")
        var selfChecksum: String = ""

        @SerializedName("userHeaders_tag")
        var userHeaders_tag: String = ""
        @SerializedName("isPaid")
        var isPaid: String = ""
        /**
         * The JSON key "profilePic" fills selfImage, so renaming the property does not change
         * parsing, but changing the annotation does.
         */
        @SerializedName("profilePic")
        var selfImage: String = ""
        @SerializedName("displayName")
        var selfDisplayName: String = ""
        /**
         * selfVideo is nullable but starts as false.
         */
        @SerializedName("selfVideo")
                //selfVideo is a boolean
        var selfVideo: Boolean? = false
    }
}
