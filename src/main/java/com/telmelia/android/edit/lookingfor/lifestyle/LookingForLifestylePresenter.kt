/*
 * Declares the calls the lifestyle partner-preference screen makes on its presenter, bound to
 * LookingForLifestyleView. There is one load call per option list, and two handlers for a picked
 * smoke or drink suggestion, either of which may be null.
 */
package com.telmelia.android.edit.lookingfor.lifestyle

import com.telmelia.android.edit.common.dppsuggestion.DppSuggestionModel
import com.telmelia.android.edit.core.BaseEditPresenter

/**
 * Contract the lifestyle preference screen calls into. The fragment builds LifestyleEditPresenter
 * as the implementation.
 */
abstract class LookingForLifestylePresenter : BaseEditPresenter<LookingForLifestyleView>(LookingForLifestyleView::class.java) {

    abstract fun loadDietOptions()
    abstract fun loadDrinkOptions()
    abstract fun loadSmokeOptions()
    abstract fun loadHandicappedOptions()
    abstract fun loadNatureHandicappedOptions()
    abstract fun onSmokeSuggestionSelected(model: DppSuggestionModel?)
    abstract fun onDrinkSuggestionSelected(model: DppSuggestionModel?)
}
