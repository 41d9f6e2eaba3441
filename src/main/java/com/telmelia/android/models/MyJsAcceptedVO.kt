/*
 * Serializable Gson target for the accepted block, holding only a title, a subtitle and a view-all
 * count as strings; keys missing from the JSON leave the empty defaults.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MyJsAcceptedVO : Serializable {

    @SerializedName("title")
    var title: String = ""

    @SerializedName("subtitle")
    var subtitle: String = ""

    @SerializedName("view_all_count")
    var viewAllCount: String = ""

    companion object {
        private const val serialVersionUID = 1L
    }



}
