/*
 * View contract for spouse career fields, extending EditProfileView. Most option calls take an
 * Array<Int>? of selected positions, so several picks can be marked at once, while income, range
 * and the plain spouse options take a single nullable Int. Text calls take nullable strings, and
 * the setter calls pair a string or nothing with an enable flag.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.EditProfileView

interface SpouseCareerView : EditProfileView {
    fun setSpouseCompanyVisible(visibility: String?, enableInput: Boolean)
    fun setSpouseFieldEnabled(enableInput: Boolean)
    fun setSpouseFlag(flag: String?, enableInput: Boolean)
    fun setSpouseOccupationVisible(visibility: String?, enableInput: Boolean)
    fun setSpouseProgress(enableInput: Boolean)
    fun setSpouseSaveEnabled(enableInput: Boolean)
    fun setSpouseVisible(visibility: String?, enableInput: Boolean)
    fun setSpouseEnabled(flag: String?, enableInput: Boolean)
    fun showSpouseAreaOptions(list: List<FieldValue>?, selected: Array<Int>?)
    fun showSpouseCityOptions(list: List<FieldValue>?, selected: Array<Int>?)
    fun showSpouseCompany(company: String?)
    fun showSpouseDesignationOptions(list: List<FieldValue>?, selected: Array<Int>?)
    fun showSpouseEmployer(employer: String?)
    fun showSpouseError(error: String?)
    fun showSpouseHint(hint: String?)
    /**
     * Income takes one nullable position rather than an array, so only a single item can be
     * preselected.
     */
    fun showSpouseIncomeOptions(list: List<FieldValue>?, selected: Int?)
    fun showSpouseIndustryOptions(list: List<FieldValue>?, selected: Array<Int>?)
    fun showSpouseJobInfo(jobInfo: String?)
    fun showSpouseLabel(label: String?)
    fun showSpouseMultiOptions(list: List<FieldValue>?, selected: Array<Int>?)
    fun showSpouseNotice(notice: String?)
    fun showSpouseOccupation(occupation: String?)
    fun showSpouseOptions(list: List<FieldValue>?, selected: Int?)
    fun showSpouseRangeOptions(list: List<FieldValue>?, selected: Int?)
    fun showSpouseSectorOptions(list: List<FieldValue>?, selected: Array<Int>?)
    /**
     * selectedItems plays the same role as the selected arrays in the other multi-pick calls.
     */
    fun showSpouseStateOptions(list: List<FieldValue>?, selectedItems: Array<Int>?)
    fun showSpouseSubOptions(list: List<FieldValue>?, selected: Array<Int>?)
    fun showSpouseTitle(title: String?)
    fun showSpouseValue(value: String?)
    fun showSpouseWarning(warning: String?)
}
