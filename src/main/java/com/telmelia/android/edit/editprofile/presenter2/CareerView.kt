/*
 * View contract that CareerBasePresenter is bound to, covering company, job info, occupation,
 * employed-in, going-abroad, married-working, work-area, country, state and verification fields,
 * plus loading, progress, retry, error and success states. List pickers get FieldValue items with
 * one selected index, and some also take a title. The set...Visible methods pair a display value
 * with a visibility flag, and setFieldsEditable and setCompanyEnabled switch input on or off.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.EditProfileView
import com.telmelia.android.models.VerificationData

interface CareerView : EditProfileView {
    fun clearFields()
    fun finishEditing()
    fun hideKeyboard()
    fun hideProgress()
    fun setCompanyEnabled(enabled: Boolean)
    fun setCompanyNameVisible(value: String?, visible: Boolean)
    fun setEmployedInVisible(value: String?, visible: Boolean)
    fun setJobInfoVisible(value: String?, visible: Boolean)
    fun setOccupationVisible(value: String?, visible: Boolean)
    fun showCompanyName(text: String?)
    /**
     * Unlike the other pickers, this one takes the selected value as a string and its choices as a
     * nested string array instead of FieldValue items with an index.
     */
    fun showCompanyNameOptions(selectedValue: String?, visibilityOptions: Array<Array<String>>)
    fun showEmployedInList(list: List<FieldValue>?, index: Int)
    fun showEmployedInOptions(list: List<FieldValue>?, index: Int)
    fun showEmploymentMessage(label: String?, text: String?)
    fun showEmptyState()
    fun showError(text: String?)
    fun showGoingAbroad(text: String?)
    fun showGoingAbroadOptions(list: List<FieldValue>?, title: String?, index: Int)
    fun showJobInfo(text: String?)
    fun showJobInfoAndOccupation(hint: String?, text: String?)
    fun showMarriedWorking(text: String?)
    fun showMarriedWorkingOptions(list: List<FieldValue>?, index: Int)
    fun showOccupation(text: String?)
    fun showOccupationGroupOptions(list: List<FieldValue>?, title: String?, index: Int)
    fun showOccupationGroups(list: List<FieldValue>?, index: Int)
    fun showOccupationList(list: List<FieldValue>?, title: String?, index: Int)
    fun showOccupationSelection(list: List<FieldValue>?, title: String?, index: Int)
    fun showSavedValues(hint: String?, text: String?)
    fun showVerificationData(verificationData: VerificationData?)
    fun showWorkAreas(list: List<FieldValue>?, index: Int)
    fun showYesNoOptions(list: List<FieldValue>?, index: Int)
    fun setCityVisible(visible: Boolean)
    fun setStateVisible(visible: Boolean)
    fun setFieldsEditable(enabled: Boolean)
    fun showLoading()
    fun hideLoading()
    /**
     * Country and state pickers use the same FieldValue list and single selected index as the
     * other pickers, while setCityVisible and setStateVisible take only a flag.
     */
    fun showCountryOptions(list: List<FieldValue>?, index: Int)
    fun showStateOptions(list: List<FieldValue>?, index: Int)
    fun showRetry()
    fun showSuccess()
    fun showCountry(text: String?)
    fun showMotherTongue(text: String?)
    fun setVerificationText(text: String?)
}
