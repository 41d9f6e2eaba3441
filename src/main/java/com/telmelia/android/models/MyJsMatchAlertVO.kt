/*
 * Gson model for a match-alert block: a titled list of MyJsHomeTuple entries plus flag,
 * empty-state text, tracking, count and contact id strings.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MyJsMatchAlertVO : Serializable {
    @SerializedName("tuples")
    var tuplesList: List<MyJsHomeTuple>? = null
    @SerializedName("title")
    var title: String? = ""
    @SerializedName("my_matches_flag")
    var matchAlerts: String? = ""
    @SerializedName("no_tuple_text")
    var noTupleText: String? = ""
    @SerializedName("tracking")
    var tracking: String? = ""
    @SerializedName("view_all_count")
    var allMessagesCount: String? = ""
    @SerializedName("contact_id")
    var contactId: String? = ""

    companion object {
        private val serialVersionUID = 1L
    }
}
