/*
 * Gson response that adds one bonus recommendation, read from the "BonusRecommendations" key, to
 * the common template metadata.
 */
package com.telmelia.android.myjs.bonus

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.newmodel.TemplateCommonMetaData

class BonusRecommendationsResponse : TemplateCommonMetaData() {

    @SerializedName("BonusRecommendations")
    var bonusRecommendations: BonusRecommendation? = null
}
