package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.EditProfileView

/**
 * View side of a career detail screen. Option methods take a possibly null list and one Int
 * position. showCareerValue accepts null, while the other text setters require a String.
 */
interface CareerDetailView : EditProfileView {
    fun clearCareer()
    fun hideCareerProgress()
    fun setCareerEnabled(z: Boolean)
    fun setWorkAfterMarriageChecked(checked: Boolean)
    fun showCareerChoices(list: List<FieldValue>?, i: Int)
    fun showCareerDesignationOptions(list: List<FieldValue>?, i: Int)
    fun showCareerEmpty()
    fun showCareerError(str: String?)
    fun showCareerGroups(list: List<FieldValue>?, i: Int)
    fun showCareerHint(str: String?)
    fun showCareerIndustryOptions(list: List<FieldValue>?, i: Int)
    fun showCareerLabel(str: String?)
    fun showCareerMessage(str: String?)
    fun showCareerNotice(str: String?)
    fun showCareerRange(list: List<FieldValue>?, i: Int)
    fun showCareerSectorOptions(list: List<FieldValue>?, i: Int)
    fun showCareerStateOptions(list: List<FieldValue>?, i: Int)
    fun showCareerSubOptions(list: List<FieldValue>?, i: Int)
    fun showCareerTitle(str: String?)
    fun showCareerValue(str: String?)
    fun showCareerWarning(str: String?)
}
