/*
 * Holds a Gson-parsed list of recent profile visitors along with the counts, titles and messages
 * shown with it. Every value except the list arrives as a nullable string. The class is
 * Serializable, so an instance can be passed whole between components.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MyJsVisitorsVO : Serializable {
    @SerializedName("profiles")
    var myJsRecentVisitorsTuplesVOs: List<MyJsRecentVisitorsTuplesVO>? = null

    @SerializedName("new_count")
    var newCount: String? = ""

    @SerializedName("title")
    var title: String? = ""

    @SerializedName("subtitle")
    var subtitle: String? = ""

    @SerializedName("noresultmessage")
    var noresultmessage: String? = ""

    @SerializedName("infotype")
    var infotype: String? = ""

    @SerializedName("nextpossible")
    var nextpossible: String? = ""

    @SerializedName("no_tuple_text")
    var noTupleText: String? = ""

    @SerializedName("tracking")
    var tracking: String? = ""

    @SerializedName("view_all_count")
    var allMessagesCount: String? = ""

    @SerializedName("total")
    var total: String? = ""

    @SerializedName("contact_id")
    var contactId: String? = ""

    companion object {
        /**
         * Java serialization compares this value on read, so changing it rejects instances
         * serialized before the change.
         */
        private const val serialVersionUID = 1L
    }
}
