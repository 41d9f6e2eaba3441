package com.telmelia.android.dppsuggestion

import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.mvp.BasePresenter

/**
 * Contract for the DPP suggestion screen; each call drives the attached DppSuggestionView.
 */
abstract class DppSuggestionPresenter : BasePresenter<DppSuggestionView>() {
    abstract fun handleDppResponse(calResponseVO: CalResponseVO?, str: String?)

    abstract fun loadDppGroups(map: MutableMap<String, String>, str: String)

    abstract fun refreshMatchCount()

    abstract fun sendDppRequest()

    abstract fun showMatchCount(z: Boolean)

    abstract fun submitDppRequest(str: String?)

    abstract fun trackRecommendationRating(str: String?, str2: String?)
}
