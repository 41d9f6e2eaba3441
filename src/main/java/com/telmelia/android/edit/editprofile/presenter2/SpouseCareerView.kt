package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.EditProfileView

/**
 * View side of the spouse career screen, driven through SpouseCareerBasePresenter. Multi-choice
 * option methods take an Array<Int> of positions, and single-choice ones take an Int?. The list
 * and the positions may both be null.
 */
interface SpouseCareerView : EditProfileView {
    fun setSpouseCompanyVisible(str: String?, z: Boolean)
    fun setSpouseFieldEnabled(z: Boolean)
    fun setSpouseFlag(str: String?, z: Boolean)
    fun setSpouseOccupationVisible(str: String?, z: Boolean)
    fun setSpouseProgress(z: Boolean)
    fun setSpouseSaveEnabled(z: Boolean)
    fun setSpouseVisible(str: String?, z: Boolean)
    fun setSpouseEnabled(str: String?, z: Boolean)
    /**
     * The Array<Int> here can hold several selected positions at once, unlike the single Int? in
     * showSpouseIncomeOptions.
     */
    fun showSpouseAreaOptions(list: List<FieldValue>?, arr: Array<Int>?)
    fun showSpouseCityOptions(list: List<FieldValue>?, arr: Array<Int>?)
    fun showSpouseCompany(str: String?)
    fun showSpouseDesignationOptions(list: List<FieldValue>?, arr: Array<Int>?)
    fun showSpouseEmployer(str: String?)
    fun showSpouseError(str: String?)
    fun showSpouseHint(str: String?)
    fun showSpouseIncomeOptions(list: List<FieldValue>?, i: Int?)
    fun showSpouseIndustryOptions(list: List<FieldValue>?, arr: Array<Int>?)
    fun showSpouseJobInfo(str: String?)
    fun showSpouseLabel(str: String?)
    fun showSpouseMultiOptions(list: List<FieldValue>?, arr: Array<Int>?)
    fun showSpouseNotice(str: String?)
    fun showSpouseOccupation(str: String?)
    fun showSpouseOptions(list: List<FieldValue>?, i: Int?)
    fun showSpouseRangeOptions(list: List<FieldValue>?, i: Int?)
    fun showSpouseSectorOptions(list: List<FieldValue>?, arr: Array<Int>?)
    fun showSpouseStateOptions(list: List<FieldValue>?, arr: Array<Int>?)
    fun showSpouseSubOptions(list: List<FieldValue>?, arr: Array<Int>?)
    fun showSpouseTitle(str: String?)
    fun showSpouseValue(str: String?)
    fun showSpouseWarning(str: String?)
}
