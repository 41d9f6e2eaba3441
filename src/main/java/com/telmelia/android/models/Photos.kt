/*
 * Holds a page of photo items under data plus a paging object; toString prints only the list,
 * labelled Albums.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Photos : Serializable {
    @SerializedName("paging")
    var paging: PagingFB? = null

    @SerializedName("data")
    var photosInfoArrayList: ArrayList<PhotoItem>? = null
    override fun toString(): String {
        return "Albums{" +
                "photosInfoArrayList=" + photosInfoArrayList +
                '}'.toString()
    }
}
