/*
 * Gson model for a refine response, holding lock flags and a list of filter groups, each a
 * RefineClustersResultLabelArray.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RefineClusters : Serializable {
    /**
     * The JSON key paidCluster maps to isLocked.
     */
    @SerializedName("paidCluster")
    var isLocked: Boolean = false

    @SerializedName("isOnlineLocked")
    var isOnlineLocked: Boolean = false
    @SerializedName("result_arr")
    var refineLabelArrays: ArrayList<RefineClustersResultLabelArray>? = null

    companion object {
        private val serialVersionUID = -722881162857126826L
    }
}
