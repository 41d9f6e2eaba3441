/*
 * Wraps the "data" array of friends. The list stays null when that key is absent.
 */
package com.telmelia.android.models.facebook

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FriendsData : Serializable {

    @SerializedName("data")
    var friends: ArrayList<Friend>? = null

    override fun toString(): String {
        return "friends : " + friends
    }
}
