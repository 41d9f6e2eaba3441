package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The "cursors" object of a paged Graph API list: the positions before and after the page.
 */
class CursorsFB : Serializable {
    @SerializedName("before")
    var before: String? = ""
    @SerializedName("after")
    var after: String? = ""
}
