/*
 * Lists what the presenter can ask the education screen to do: set field texts and spinner values,
 * fill the income spinner lists, open the degree and occupation dialogs, and forward suggestion
 * values by type. It adds these to the base EditProfileView contract.
 */
package com.telmelia.android.edit.lookingfor.education

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.SearchIncome
import com.telmelia.android.mvp.base.EditProfileView

interface LookingForEducationView : EditProfileView {
    fun setHighestEducation(value: String?)
    fun setOccupation(value: String?)
    fun setIncomeDollarMin(value: String?)
    fun setIncomeDollarMax(value: String?)
    fun setIncomeRsMin(value: String?)
    fun setIncomeRsMax(value: String?)
    fun setIncomeDollarRanges(incomeDollarMinList: List<SearchIncome>?, incomeDollarMaxList: List<SearchIncome>?)
    fun setIncomeRsRanges(incomeRsMinList: List<SearchIncome>?, incomeRsMaxList: List<SearchIncome>?)
    fun showHighestDegreeDialog(items: List<FieldValue>?, selectedItems: Array<Int>?)
    fun showOccupationDialog(items: List<FieldValue>?, intentionEnums: Array<String>?, currentSelection: Int)
    /**
     * The type must be "EDUCATION" or "INCOME", ignoring case, for anything to happen.
     */
    fun addSuggestionValue(type: String?, value: String?)
}
