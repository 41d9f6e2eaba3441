/*
 * Declares the presenter operations for the DPP suggestion screen, bound to a DppSuggestionView
 * through BasePresenter: rendering a response, reloading groups, sending requests, tracking
 * ratings and switching between match counts.
 */
package com.telmelia.android.dppsuggestion

import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.mvp.BasePresenter

abstract class DppSuggestionPresenter : BasePresenter<DppSuggestionView>() {
    abstract fun handleDppResponse(calResponseVO: CalResponseVO?, tag: String?)

    abstract fun loadDppGroups(map: MutableMap<String, String>, tag: String)

    abstract fun refreshMatchCount()

    abstract fun sendDppRequest()

    abstract fun showMatchCount(currentMatch: Boolean)

    abstract fun submitDppRequest(url: String?)

    abstract fun trackRecommendationRating(ratingId: String?, rating: String?)
}
