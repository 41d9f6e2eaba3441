/*
 * Gson model of one friend entry. It maps an id, the name parts from snake_case keys and a picture
 * object. Strings default to empty and the picture to null until a key fills them.
 */
package com.telmelia.android.models.facebook

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.FacebookProfileImage
import java.io.Serializable

class Friend : Serializable {
    @SerializedName("id")
    var id: String? = ""

    @SerializedName("name")
    var name: String? = ""

    @SerializedName("first_name")
    var firstName: String? = ""

    @SerializedName("middle_name")
    var middleName: String? = ""

    @SerializedName("last_name")
    var lastName: String? = ""

    @SerializedName("picture")
    var profileImage: FacebookProfileImage? = null

    /**
     * Concatenates every field in order, and a null field prints as "null". The picture is
     * rendered through its own toString.
     */
    override fun toString(): String {
        return "id : " + id +
                ", name: " + name +
                ", first_name: " + firstName +
                ", middle_name: " + middleName +
                ", last_name: " + lastName +
                ", profileImage: " + profileImage
    }
}
