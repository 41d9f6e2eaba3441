/*
 * Declares the view operations that DateStatusBasePresenter drives through BaseEditPresenter. They
 * show a title, subtitle and hint, option lists with a preselected id for religion, city,
 * occupation, income and education, and field state by key, plus date, decree, photo and save
 * button feedback.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.mvp.base.EditProfileView as FormView
import com.telmelia.android.mdsample.FieldValue

interface DateStatusViewContract: FormView {
    fun showTitle(title: String?)
    fun showSubtitle(sub: String?)
    fun showReligionOptions(tempData: List<FieldValue>?, religionId: Int?)
    fun showCityOptions(tempData: List<FieldValue>?, cityId: Int?)
    fun showHint(hint: String?)
    fun hideProgress()
    fun showOccupationOptions(tempData: List<FieldValue>?, occId: Int?)
    fun showIncomeOptions(tempData: List<FieldValue>?, incomeId: Int?)
    fun showEducationOptions(tempData: List<FieldValue>?, eduId: Int?)
    fun showHeight(tempData: String?)
    /**
     * The key names a field, which can be enabled and made visible independently.
     */
    fun showFieldState(key: String?, enable: Boolean, visible: Boolean)
    fun showDateError(error: String?)
    fun showDecreeName(name: String?)
    fun showPhotoError(error: String?)
    fun showSaveButton()
    fun showHaveChildren(message: String?)
    fun setHivChecked(isAbout: Boolean)
}
