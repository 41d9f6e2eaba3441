/*
 * Gson target for an expiring-interest section: its profile tuples plus the counts, texts and
 * tracking data that go with them. Every field is a string except the list and show_next. Keys
 * absent from the JSON keep their declared defaults.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MyJsExpiringInterestVO : Serializable {

    /**
     * Read from the profiles key. It stays null when the key is absent, so callers must check it
     * before iterating.
     */
    @SerializedName("profiles")
    var tuplesList: List<MyJsHomeTuple>? = null

    @SerializedName("new_count")
    var newCount : String = ""

    @SerializedName("noresultmessage")
    var noresultmessage: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("subtitle")
    var subtitle: String = ""

    @SerializedName("infotype")
    var infotype: String = ""

    @SerializedName("nextpossible")
    var nextpossible: String = ""

    @SerializedName("no_tuple_text")
    var noTupleText: String = ""

    @SerializedName("tracking")
    var tracking: String = ""

    @SerializedName("view_all_count")
    var view_all_count: String = ""

    /**
     * Nullable, so an explicit JSON null replaces the default 0.
     */
    @SerializedName("show_next")
    var show_next : Int? = 0

    @SerializedName("contact_id")
    var contactId: String = ""

    companion object {
        private const val serialVersionUID = 1L
    }




}
