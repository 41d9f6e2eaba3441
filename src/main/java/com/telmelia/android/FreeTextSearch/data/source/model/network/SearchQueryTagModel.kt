/*
 * A search tag read by Gson; outside code can read but not assign id or title.
 */
package com.telmelia.android.FreeTextSearch.data.source.model.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SearchQueryTagModel : Serializable {
    @SerializedName("id")
    var id: Long = 0
        private set

    @SerializedName("title")
    val title: String = ""
}
