package com.telmelia.android.profiledetail.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

//Used For Defining the Count of Dpp Matching
class DppMatching : Serializable {
    /**
     * Both counts keep their default of 0 when the key is absent.
     */
    @SerializedName("count")
    var matchingCount: Int = 0

    @SerializedName("totalCount")
    var totalCount: Int = 0
}
