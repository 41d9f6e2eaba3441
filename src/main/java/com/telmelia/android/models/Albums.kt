/*
 * Holds a page of album items together with its paging object, both under Gson keys.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Albums : Serializable {
    @SerializedName("data") var albumsInfoArrayList: ArrayList<AlbumItem>? = null
    @SerializedName("paging") var paging: PagingFB? = null

    /**
     * Shows only the album list; paging is left out.
     */
    override fun toString(): String {
        return "Albums{" +
                "albumsInfoArrayList=" + albumsInfoArrayList +
                '}'.toString()
    }
}
