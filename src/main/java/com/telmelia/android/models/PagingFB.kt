/*
 * Serializable Gson paging block with cursors, next and previous, read from JSON keys of the same
 * names.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PagingFB : Serializable {
    @SerializedName("cursors")
    var cursors: CursorsFB? = null
    @SerializedName("next")
    var next: String? = ""
    @SerializedName("previous")
    var previous: String? = ""
}
