package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.EditProfileView

/**
 * Screen contract of the education section (AboutMeEducationFragment). Each field has a value
 * setter (free-text fields with their screening flag), a visibility setter and, for the pickers,
 * the option list with the selected index.
 */
interface MedicalInfoView : EditProfileView {
    fun showHighestEducationChoices(degrees: List<FieldValue>?, currentSelection: Int)
    fun setHighestEducation(degree: String?)
    fun setAboutMyEducation(aboutMyEducation: String?, todo: Boolean)
    fun setPgDegree(degree: String?)
    fun setPgDegreeVisible(visibility: Boolean)
    fun showPgDegreeChoices(degrees: List<FieldValue>?, currentSelection: Int)
    fun setPgCollege(pgCollege: String?, todo: Boolean)
    fun setPgCollegeVisible(visibility: Boolean)
    fun setOtherPgCollege(collegeString: String?)
    fun setUgDegree(degree: String?)
    fun showUgDegreeChoices(degrees: List<FieldValue>?, currentSelection: Int)
    fun setUgDegreeVisible(visibility: Boolean)
    fun setUgCollege(ugCollege: String?, todo: Boolean)
    fun setUgCollegeVisible(visibility: Boolean)
    fun setOtherUgCollege(collegeString: String?)
    fun setSchool(school: String?, todo: Boolean)
    fun setOtherPgDegreeVisible(visibility: Boolean)
    fun setOtherUgDegreeVisible(visibility: Boolean)
}
