/*
 * Gson model for one refine filter group, whose options come from the arr2 key.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RefineClustersResultLabelArray : Serializable {
    @SerializedName("isLocked")
    var isLocked: Boolean = false
    @SerializedName("stext")
    var sText: String? = ""

    @SerializedName("arr2")
    var refineinnerArrays: ArrayList<RefineClustersResultInnerArray>? = null
    @SerializedName("id")
    var id: String? = ""
    @SerializedName("label")
    var label: String? = ""
    /**
     * This field has no SerializedName, so Gson reads a key named isFiltered if one is present;
     * otherwise it stays false.
     */
    var isFiltered: Boolean = false

    companion object {
        private val serialVersionUID = -7184423414517412724L
    }
}
