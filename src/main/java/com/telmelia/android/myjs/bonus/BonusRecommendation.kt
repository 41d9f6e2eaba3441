/*
 * Gson model of one bonus recommendation: picture URL, first username and profile count as text.
 */
package com.telmelia.android.myjs.bonus

import com.google.gson.annotations.SerializedName

class BonusRecommendation {
    @SerializedName("picUrl")
    var picUrl: String? = null
    @SerializedName("firstUsername")
    var firstUsername: String? = null
    @SerializedName("totalProfileCount")
    var totalProfileCount: String? = null
}
