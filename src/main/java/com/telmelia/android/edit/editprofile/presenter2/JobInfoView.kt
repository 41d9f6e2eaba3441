/*
 * View contract that EmploymentPresenter drives. Employed-in, going-abroad and occupation pickers
 * get FieldValue lists with the index to preselect. The value setters show display text, and the
 * company and job info setters pair text with an editable flag.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.EditProfileView

interface JobInfoView : EditProfileView {
    fun setCompanyFieldEnabled(isEnabled: Boolean)
    fun setCompanyNameEditable(name: String?, isEditable: Boolean)
    fun setJobInfoEditable(info: String?, isEditable: Boolean)
    fun showEmployedInChoices(list: List<FieldValue>?, selectionIndex: Int)
    fun showEmployedInValue(value: String?)
    fun showGoingAbroadChoices(list: List<FieldValue>?, selectionIndex: Int)
    fun showGoingAbroadValue(value: String?)
    fun showOccupationChoices(list: List<FieldValue>?, selectionIndex: Int)
    fun showOccupationValue(value: String?)
}
