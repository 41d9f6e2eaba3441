/*
 * Declares the presenter contract the education fragment calls into: field clicks that open choice
 * dialogs, label reports after income values are set, full min/max range changes from each income
 * spinner, and suggestion selections. The view type is passed to BaseEditPresenter as a class
 * object.
 */
package com.telmelia.android.edit.lookingfor.education

import com.telmelia.android.edit.common.dppsuggestion.DppSuggestionModel
import com.telmelia.android.edit.core.BaseEditPresenter
import com.telmelia.android.ui.TitleSpinner

abstract class LookingForEducationPresenter : BaseEditPresenter<LookingForEducationView>(LookingForEducationView::class.java){

    abstract fun onHighestDegreeClicked()
    abstract fun onOccupationClicked()
    /**
     * Receives the spinner label that the fragment reads right after setting the value.
     */
    abstract fun onIncomeDollarMinChanged(label: String?)
    abstract fun onIncomeDollarMaxChanged(label: String?)
    abstract fun onIncomeRsMinChanged(label: String?)
    abstract fun onIncomeRsMaxChanged(label: String?)
    /**
     * Receives both bounds together whenever a spinner reports a range update.
     */
    abstract fun onIncomeDollarRangeChanged(minSpinnerFieldValue: TitleSpinner.SpinnerFieldValue, maxSpinnerFieldValue: TitleSpinner.SpinnerFieldValue)
    abstract fun onIncomeRsRangeChanged(minSpinnerFieldValue: TitleSpinner.SpinnerFieldValue, maxSpinnerFieldValue: TitleSpinner.SpinnerFieldValue)
    abstract fun onEducationSuggestionSelected(model: DppSuggestionModel?)
    abstract fun onIncomeSuggestionSelected(model: DppSuggestionModel?)

}
