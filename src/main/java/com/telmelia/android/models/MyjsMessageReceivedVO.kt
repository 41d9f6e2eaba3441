/*
 * Serializable Gson holder for a single value, the count of newly received messages, kept as a
 * nullable string.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MyjsMessageReceivedVO : Serializable {
    @SerializedName("new_count")
    var newCount: String? = ""

    companion object {
        private const val serialVersionUID = 1L
    }
}
