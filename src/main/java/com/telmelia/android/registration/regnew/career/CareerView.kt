/*
 * Screen-side operations that the career presenter drives. They set field texts and show or hide
 * fields such as the UG and PG degrees, the colleges and the work area. They also toggle and hide
 * the plus button, open the PG college suggester and show option lists. Beyond the
 * RegistrationFormView contract, this view adds a loader and signals for education and network
 * errors. Each show...Options method takes the option list and the currently selected value, and
 * either may be null.
 */
package com.telmelia.android.registration.regnew.career

import com.telmelia.android.models.Education
import com.telmelia.android.models.EmployedIn
import com.telmelia.android.models.Income
import com.telmelia.android.models.Occupation
import com.telmelia.android.registration.commons.RegistrationFormView

interface CareerView : RegistrationFormView<CareerFormData> {
    fun showEducationError()
    fun showLoader()
    fun showEmployedIn(text: String?)
    fun showDegreeUg(text: String?)
    fun showIncome(text: String?)
    fun showNetworkError()
    fun showOtherUg(text: String?)
    fun hideUgCollegeIfHighestDegreeUg()
    fun openPgCollegeSuggester()
    fun setOtherUgDegreeText(text: String?)
    fun showPgDegree()
    fun hidePgCollege()
    fun showUgDegreeOptions(list: List<Education>?, selected: String?)
    fun showEmployedInOptions(list: List<EmployedIn>?, selected: String?)
    fun setWorkAreaText(text: String?)
    fun hideUgCollege()
    fun hideWorkArea()
    fun setPgDegreeText(text: String?)
    fun setUgDegreeText(text: String?)
    fun hideUgCollegeField()
    fun disablePlusButton()
    fun showPgDegreeOptions(list: List<Education>?, selected: String?)
    fun showIncomeOptions(list: List<Income>?, selected: String?)
    fun hideUgDegree()
    fun showUgDegree()
    fun enablePlusButton()
    fun hidePlusLayout()
    fun hideOtherUgDegree()
    fun showHighestEducationOptions(list: List<Education>?, selected: String?)
    fun setUgCollegeText(text: String?)
    fun setEmployedInText(text: String?)
    fun hidePgCollegeField()
    fun showOccupationOptions(list: List<Occupation>?, selected: String?)
    fun showWorkArea()
    fun showOtherUgDegree()
}
