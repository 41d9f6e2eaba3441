/*
 * Gson model for one option inside a refine filter group. Every value, including count and
 * isSelected, arrives as text and keeps its empty-string default when the key is absent.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RefineClustersResultInnerArray : Serializable {
    @SerializedName("min")
    var min: String? = ""
    @SerializedName("max")
    var max: String? = ""
    @SerializedName("id")
    var id: String? = ""
    @SerializedName("parentId")
    var parentId: String? = ""
    @SerializedName("label")
    var label: String? = ""
    @SerializedName("isHeading")
    var isHeading: String? = ""
    @SerializedName("count")
    var count: String? = ""
    @SerializedName("isSelected")
    var isSelected: String? = ""

    companion object {
        private val serialVersionUID = 1497346646911026139L
    }
}
