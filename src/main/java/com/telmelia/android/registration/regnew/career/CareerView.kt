package com.telmelia.android.registration.regnew.career

import com.telmelia.android.models.Education
import com.telmelia.android.models.EmployedIn
import com.telmelia.android.models.Income
import com.telmelia.android.models.Occupation
import com.telmelia.android.registration.commons.RegistrationFormView

/**
 * Career step screen. Its form data travels as CareerFormData through RegistrationFormView.
 */
interface CareerView : RegistrationFormView<CareerFormData> {
    fun hideLoader()

    fun showLoader()

    /**
     * selectedValue lets the list mark the current choice.
     */
    fun showEducationList(data: MutableList<Education>, selectedValue: String)

    fun showEducationPicker()

    fun dismissDialog()

    fun showEducationError()

    fun clearFields()

    fun showDegreePicker()

    /**
     * highestEducation is the value the degree list is built around.
     */
    fun showDegreeList(data: MutableList<Education>, highestEducation: String)

    fun showPgCollege(pgCollege: String)

    fun showCollegePicker()

    /**
     * Selected values are nullable wherever nothing may have been picked yet.
     */
    fun showCollegeList(mCollegeList: MutableList<Education>, selectedCollege: String?)

    fun showCollege(selectedCollege: String)

    fun showOccupation(selectedOccupation: String?)

    fun showEduLevel(selectedEduLevel: String?)

    fun showEmployedIn(selectedEmployedIn: String)

    fun showIncome(selectedIncome: String?)

    fun showOccupationPicker()

    fun showOccupationList(occupations: MutableList<Occupation>, selectedOccupation: String?)

    fun showSuccess()

    fun showSaveError()

    fun navigateNext()

    fun showProgress()

    fun hideProgress()

    fun showNetworkError()

    fun showMessage(message: String)

    fun navigateBack()

    fun showIncomePicker()

    fun showIncomeList(incomes: MutableList<Income>, selectedIncome: String?)

    fun showEmployedInPicker()

    fun showEmployedInList(employedInList: MutableList<EmployedIn>, selectedEmployedIn: String?)

    fun showEmptyState()

    fun showToast(message: String)

    fun showDegreeUg(degreeUg: String?)

    fun showOtherUg(otherUg: String?)

    fun resetViews()
}
