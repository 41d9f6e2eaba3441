/*
 * Gson model holding new and view-all message counts as strings; both stay empty when their keys
 * are absent.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MyJsMessages : Serializable {
    @SerializedName("new_count")
    var newCount: String? = ""
    @SerializedName("view_all_count")
    var allMessagesCount: String? = ""

    companion object {
        private val serialVersionUID = 1L
    }
}
