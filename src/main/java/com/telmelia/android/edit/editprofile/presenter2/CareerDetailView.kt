/*
 * View contract for a career detail screen, extending EditProfileView with the calls that fill,
 * enable and clear career fields. Each list call takes FieldValue items with one selected index,
 * so these pickers choose a single item. Text calls take nullable strings, while setCareerEnabled
 * and setWorkAfterMarriageChecked switch state.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.EditProfileView

interface CareerDetailView : EditProfileView {
    fun clearCareer()
    fun hideCareerProgress()
    fun setCareerEnabled(enabled: Boolean)
    fun setWorkAfterMarriageChecked(checked: Boolean)
    fun showCareerChoices(list: List<FieldValue>?, selected: Int)
    fun showCareerDesignationOptions(list: List<FieldValue>?, selected: Int)
    fun showCareerEmpty()
    fun showCareerError(errorMessage: String?)
    fun showCareerGroups(list: List<FieldValue>?, selected: Int)
    fun showCareerHint(value: String?)
    fun showCareerIndustryOptions(list: List<FieldValue>?, selected: Int)
    fun showCareerLabel(value: String?)
    fun showCareerMessage(value: String?)
    fun showCareerNotice(value: String?)
    fun showCareerRange(list: List<FieldValue>?, selected: Int)
    fun showCareerSectorOptions(list: List<FieldValue>?, selected: Int)
    fun showCareerStateOptions(list: List<FieldValue>?, selected: Int)
    fun showCareerSubOptions(list: List<FieldValue>?, selected: Int)
    fun showCareerTitle(value: String?)
    fun showCareerValue(value: String?)
    fun showCareerWarning(value: String?)
}
