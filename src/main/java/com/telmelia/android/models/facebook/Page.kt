package com.telmelia.android.models.facebook

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A Graph API page reference, as the profile's "location" field gives it: the page id and name.
 */
class Page : Serializable {
    @SerializedName("id")
    var id: String? = ""

    @SerializedName("name")
    var name: String? = ""

    override fun toString(): String {
        return "id: $id, name: $name"
    }
}
