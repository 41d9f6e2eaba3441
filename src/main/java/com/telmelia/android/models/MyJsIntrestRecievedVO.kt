/*
 * Gson target for the interests-received section. It holds a list of MyJsHomeTuple read from the
 * tuples key, which stays null when absent, plus counts and texts kept as strings. show_next is
 * nullable, so an explicit JSON null clears it.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MyJsIntrestRecievedVO : Serializable {

    @SerializedName("tuples")
    var tuplesList: List<MyJsHomeTuple>? = null

    @SerializedName("new_count")
    var newCount : String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("no_tuple_text")
    var noTupleText: String = ""

    @SerializedName("tracking")
    var tracking: String = ""

    @SerializedName("view_all_count")
    var view_all_count: String = ""

    @SerializedName("show_next")
    var show_next : Int? = 0

    @SerializedName("contact_id")
    var contactId: String = ""

    companion object {
        private const val serialVersionUID = 1L
    }




}
