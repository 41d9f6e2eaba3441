package com.telmelia.android.registration.regnew.career

import com.telmelia.android.models.Education
import com.telmelia.android.models.EmployedIn
import com.telmelia.android.models.Income
import com.telmelia.android.models.Occupation
import com.telmelia.android.registration.regnew.RegNewPresenter

/**
 * Presenter for the career step; the step type is passed to RegNewPresenter unchanged. For most
 * fields the view reports both a new pick (setX or onXSelected) and a removal (onXCleared).
 */
abstract class CareerPresenter(registrationStepType: Int) : RegNewPresenter<CareerView, CareerFormData>(CareerView::class.java, registrationStepType) {
    abstract fun onDegreePgCleared()

    abstract fun onPgCollegeCleared()

    abstract fun onCollegeSelected(selectedCollege: Education)

    abstract fun onEducationCleared()

    abstract fun onIncomeCleared()

    abstract fun onEmployedInCleared()

    abstract fun onOccupationCleared()

    abstract fun onOtherUgDegreeCleared()

    abstract fun onDegreeUgCleared()

    abstract fun onEducationChanged(level: Education)

    abstract fun setEducation(education: Education)

    abstract fun setDegreeUg(degree_ug: String)

    abstract fun setOtherUgDegree(other_ug: String)

    abstract fun setPgCollege(pg_college: String)

    abstract fun setEmployedIn(employedIn: EmployedIn)

    abstract fun setOccupation(occupation: Occupation)

    abstract fun setIncome(income: Income)

    abstract fun setSaveSuccessful(savedSuccessfully: Boolean)

    abstract fun clearAllSelections()
}
