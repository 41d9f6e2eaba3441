/*
 * Contract the activity drives. loadOptions runs in onCreate, and setOptionSelected and
 * setOtherText come from row events. trackEvent and logFlowEvent run before submitRating, and
 * loadSuggestions runs when option index 1 is routed next. skip is true only from the exit dialog,
 * where reason is null.
 */
package com.telmelia.android.recommendationrating.optioncategory

import com.telmelia.android.mvp.BasePresenter

abstract class RecommendationRatingPresenter : BasePresenter<RecommendationRatingView>() {

    abstract fun loadOptions()
    abstract fun setOptionSelected(index: Int, selected: Boolean)
    abstract fun logFlowEvent()
    abstract fun setOtherText(message: String?)
    abstract fun submitRating(rating: String?, reason: String?, skip: Boolean)
    abstract fun loadSuggestions(): Unit?
    abstract fun trackEvent(event: String)

}
