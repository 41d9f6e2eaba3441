/*
 * Presenter contract for the career registration step, tied to CareerView and CareerFormData
 * through RegNewPresenter with the step type passed in. Most fields have a pair of hooks: a
 * ...Clicked hook for the tap on the field and a ...Selected hook that receives the chosen value,
 * which may be null. The other UG degree is typed, so it has only an entered hook. Work area has a
 * click hook, and its choice arrives through onOccupationSelected. setPageVisible and
 * onPlusClicked stand outside these pairs.
 */
package com.telmelia.android.registration.regnew.career

import com.telmelia.android.models.Education
import com.telmelia.android.models.EmployedIn
import com.telmelia.android.models.Income
import com.telmelia.android.models.Occupation
import com.telmelia.android.registration.regnew.RegNewPresenter

abstract class CareerPresenter(registrationStepType: Int) : RegNewPresenter<CareerView, CareerFormData>(CareerView::class.java, registrationStepType) {
    abstract fun setPageVisible(enabled: Boolean)
    abstract fun onWorkAreaClicked()
    abstract fun onOccupationSelected(occupation: Occupation?)
    abstract fun onPlusClicked()
    abstract fun onEmployedInClicked()
    abstract fun onEmployedInSelected(employedIn: EmployedIn?)
    abstract fun onHighestEducationClicked()
    abstract fun onHighestEducationSelected(education: Education?)
    abstract fun onIncomeClicked()
    abstract fun onIncomeSelected(income: Income?)
    abstract fun onOtherUgDegreeEntered(degree: String?)
    abstract fun onPgCollegeClicked()
    abstract fun onPgCollegeSelected(college: String?)
    abstract fun onPgDegreeClicked()
    abstract fun onPgDegreeSelected(education: Education?)
    abstract fun onUgCollegeClicked()
    abstract fun onUgCollegeSelected(college: String?)
    abstract fun onUgDegreeClicked()
    abstract fun onUgDegreeSelected(education: Education?)
}
