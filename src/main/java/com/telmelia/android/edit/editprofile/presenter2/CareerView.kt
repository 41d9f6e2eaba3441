package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.EditProfileView
import com.telmelia.android.models.VerificationData

/**
 * View side of the career edit screen, driven through CareerBasePresenter. Option methods take the
 * list to show, which may be null, and an Int position.
 */
interface CareerView : EditProfileView {
    fun clearFields()
    fun finishEditing()
    fun hideKeyboard()
    fun hideProgress()
    fun setCompanyEnabled(z: Boolean)
    /**
     * Each pair of String? and Boolean passes a field's current value together with a flag for
     * that field.
     */
    fun setCompanyNameVisible(str: String?, z: Boolean)
    fun setEmployedInVisible(str: String?, z: Boolean)
    fun setJobInfoVisible(str: String?, z: Boolean)
    fun setOccupationVisible(str: String?, z: Boolean)
    fun showCompanyName(str: String?)
    fun showCompanyNameOptions(str: String?, arr: Array<Array<String>>)
    fun showEmployedInList(list: List<FieldValue>?, i: Int)
    fun showEmployedInOptions(list: List<FieldValue>?, i: Int)
    fun showEmploymentMessage(str: String?, str2: String?)
    fun showEmptyState()
    fun showError(str: String?)
    fun showGoingAbroad(str: String?)
    fun showGoingAbroadOptions(list: List<FieldValue>?, str: String?, i: Int)
    fun showJobInfo(str: String?)
    fun showJobInfoAndOccupation(str: String?, str2: String?)
    fun showMarriedWorking(str: String?)
    fun showMarriedWorkingOptions(list: List<FieldValue>?, i: Int)
    fun showOccupation(str: String?)
    fun showOccupationGroupOptions(list: List<FieldValue>?, str: String?, i: Int)
    fun showOccupationGroups(list: List<FieldValue>?, i: Int)
    fun showOccupationList(list: List<FieldValue>?, str: String?, i: Int)
    fun showOccupationSelection(list: List<FieldValue>?, str: String?, i: Int)
    fun showSavedValues(str: String?, str2: String?)
    fun showVerificationData(verificationData: VerificationData?)
    fun showWorkAreas(list: List<FieldValue>?, i: Int)
    fun showYesNoOptions(list: List<FieldValue>?, i: Int)
    fun setCityVisible(visible: Boolean)
    fun setStateVisible(visible: Boolean)
    fun setFieldsEditable(enabled: Boolean)
    fun showLoading()
    fun hideLoading()
    fun showCountryOptions(list: List<FieldValue>?, index: Int)
    fun showStateOptions(list: List<FieldValue>?, index: Int)
    fun showRetry()
    fun showSuccess()
    fun showCountry(s: String?)
    fun showMotherTongue(s: String?)
    fun setVerificationText(s: String?)
}
