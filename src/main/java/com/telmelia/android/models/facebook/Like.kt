package com.telmelia.android.models.facebook

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One entry of the profile's "likes" list: the liked page's id and name.
 */
class Like : Serializable {
    @SerializedName("id")
    var id: String? = ""

    @SerializedName("name")
    var name: String? = ""

    override fun toString(): String {
        return "id: $id, name: $name"
    }
}
