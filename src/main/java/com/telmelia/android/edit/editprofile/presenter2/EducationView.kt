/*
 * Lists the calls an education editing screen accepts from its presenter, on top of
 * EditProfileView. These cover setting field values, showing choice lists and per-field errors,
 * switching visibility, and showing progress, retry and success states. Each choice list arrives
 * as a list of options plus a nullable index of the entry to preselect. Most lists use FieldValue,
 * while the school, married-brothers and plain degree lists use StaticData.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.EditProfileView

interface EducationView : EditProfileView {
    fun showEducationError(message: String?)

    fun clearForm()

    fun setCollegeValue(value: String?, checked: Boolean)

    fun showFamilyIncome(message: String?)

    fun showLivingWithParent(message: String?)

    fun setDegreeValue(value: String?, checked: Boolean)


    fun showDegreeOptions(options: List<FieldValue>?, selectedIndex: Int?)

    fun showCollegeOptions(options: List<FieldValue>?, selectedIndex: Int?)

    fun showSaveError()

    fun setFamilyStateVisible(enabled: Boolean)

    fun showLoading()

    fun hideProgress()

    fun showDialog()

    /**
     * Enables or disables the whole PG part of the form with a single flag.
     */
    fun setPgEnabled(enabled: Boolean)
    fun showEducationLevels(options: List<FieldValue>?, selectedIndex: Int?)

    fun showUgDegrees(options: List<FieldValue>?, selectedIndex: Int?)

    fun showSchoolName(value: String?)

    fun showSchoolError(message: String?)

    fun showCollegeName(value: String?)

    fun showCollegeError(message: String?)

    fun showDegreeName(value: String?)

    fun showPgCollegeName(value: String?)

    fun showDegreeError()

    fun showUgDegreeError(message: String?)

    fun showUgCollegeName(value: String?)

    fun showUgError(message: String?)

    fun showPgDegreeError(message: String?)

    fun showPgError(message: String?)

    fun showSuccess()

    fun showOtherDegreeError(message: String?)


    fun showPgDegrees(options: List<FieldValue>?, selectedIndex: Int?)

    fun showOtherPgDegrees(options: List<FieldValue>?, selectedIndex: Int?)




    /**
     * Takes StaticData rather than FieldValue, like the last three list calls.
     */
    fun showOtherSchools(options: List<StaticData>?, selectedIndex: Int?)

    fun showPgColleges(options: List<FieldValue>?, selectedIndex: Int?)

    fun showRetry()

    fun showUgColleges(options: List<FieldValue>?, selectedIndex: Int?)

    /**
     * The flag here is named isScreened, while the college and degree setters name theirs checked.
     */
    fun setSchoolValue(value: String?, isScreened: Boolean)
    fun showOtherPgColleges(degrees: List<FieldValue>?, alreadySelected: Int?)
    fun showOtherUgColleges(colleges: List<FieldValue>?, alreadySelected: Int?)
    fun showSchools(schools: List<StaticData>?, selected: Int?)
    fun showMarriedBrothers(brothers: List<StaticData>?, selected: Int?)
    fun showDegrees(degrees: List<StaticData>?, selected: Int?)
}
