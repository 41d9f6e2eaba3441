/*
 * Holds the "data" array of Like entries, and is null when the key is missing.
 */
package com.telmelia.android.models.facebook

import com.google.gson.annotations.SerializedName

class LikesData {
    @SerializedName("data")
    var likes: ArrayList<Like>? = null

    override fun toString(): String {
        return "likes: " + likes
    }
}
