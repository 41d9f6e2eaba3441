/*
 * Open base for etag-versioned list responses: an etag, a count, a status and an items list of T.
 * geteTaging and seteTaging only read and write eTaging.
 */
package com.telmelia.android.models.newmodel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class EtagResponseModel<T> : Serializable {
    @SerializedName("etag")
    var eTaging: String? = ""

    @SerializedName("count")
    var count: Int = 0

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("items")
    var items: ArrayList<T>? = null

    fun geteTaging(): String? {
        return eTaging
    }

    fun seteTaging(eTaging: String?) {
        this.eTaging = eTaging
    }
}
