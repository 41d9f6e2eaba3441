/*
 * Declares the actions the basic-detail fragment sends to its presenter: opening the option
 * pickers, saving age and height ranges, and saving a chosen age, height or city suggestion. The
 * fragment's createPresenter returns a BasicDetailPresenter as this type.
 */
package com.telmelia.android.edit.lookingfor.basicdetail

import com.telmelia.android.edit.common.dppsuggestion.DppSuggestionModel
import com.telmelia.android.edit.core.BaseEditPresenter
import com.telmelia.android.ui.TitleSpinner

abstract class LookingForBasicDetailPresenter : BaseEditPresenter<LookingForBasicDetailView>(LookingForBasicDetailView::class.java) {
    abstract fun selectHaveChildren()

    abstract fun selectMaritalStatus()

    /**
     * The fragment calls this with both current bounds whenever either end changes.
     */
    abstract fun saveAgeRange(minValue: TitleSpinner.SpinnerFieldValue?, maxValue: TitleSpinner.SpinnerFieldValue?)

    abstract fun selectCountry(selectedIndex: Int)

    abstract fun saveCitySuggestion(item: DppSuggestionModel?)

    abstract fun saveHeightSuggestion(item: DppSuggestionModel?)

    abstract fun saveHeightRange(minValue: TitleSpinner.SpinnerFieldValue?, maxValue: TitleSpinner.SpinnerFieldValue?)

    abstract fun saveAgeSuggestion(item: DppSuggestionModel?)

    abstract fun selectCity()
}
