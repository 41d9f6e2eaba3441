/*
 * Profile completion response that extends EtagResponseModel with PCTItem entries. It adds
 * heading, subheading, completion percentage, score and picture fields read by Gson.
 */
package com.telmelia.android.models.newmodel

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PCTModel : EtagResponseModel<PCTModel.PCTItem>(), Serializable {

    class PCTItem {

        @SerializedName("id")
        var id: String? = ""

        @SerializedName("title")
        var title: String? = ""

        @SerializedName("subtitle")
        var subtitle: String? = ""

        @SerializedName("addPer")
        var addPer: String? = ""

        /**
         * Has no SerializedName; it stays false until code marks the item.
         */
        var isTracked: Boolean = false

    }
    @SerializedName("heading")
    var heading: String? = ""

    @SerializedName("subheading")
    var subheading: String? = ""

    /**
     * A plain Int, so a missing completionPer key leaves it at 0.
     */
    @SerializedName("completionPer")
    var completionPer = 0

    @SerializedName("profileScore")
    var profileScore: String? = ""

    @SerializedName("profilePic")
    var profilePic: String? = ""

}
