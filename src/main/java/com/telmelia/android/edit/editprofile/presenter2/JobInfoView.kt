package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.EditProfileView

/**
 * View for EmploymentPresenter. Each choice method gets the option list and the position of the
 * stored value, as computed by indexOfValue.
 */
interface JobInfoView : EditProfileView {
    fun setCompanyFieldEnabled(z: Boolean)
    fun setCompanyNameEditable(str: String?, z: Boolean)
    fun setJobInfoEditable(str: String?, z: Boolean)
    fun showEmployedInChoices(list: List<FieldValue>?, i: Int)
    fun showEmployedInValue(str: String?)
    fun showGoingAbroadChoices(list: List<FieldValue>?, i: Int)
    fun showGoingAbroadValue(str: String?)
    fun showOccupationChoices(list: List<FieldValue>?, i: Int)
    fun showOccupationValue(str: String?)
}
