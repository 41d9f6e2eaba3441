package com.telmelia.android.registration.regnew.career

import android.text.TextUtils
import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.models.Education
import com.telmelia.android.models.EmployedIn
import com.telmelia.android.models.Income
import com.telmelia.android.models.Occupation

class CareerPresenter2(
    pageId: Int,
    private val registrationDbRepository: LookupAsyncRepository,
) : CareerPresenter(pageId) {

    /**
     * Whether [moveNext] pushes the progress value to the view. Cleared once the
     * user picks an education, occupation or income; set from [setSaveSuccessful].
     */
    private var prefillEnabled = true

    override fun loadData(o: Any?) {
        try {
            super.loadData(o)
            // Runs before the form data null check, so these keys are reset even when nothing is
            // prefilled.
            clearDropdownSelections()

            // Without form data, nothing is prefilled.
            val formData = formData ?: return
            val eduLevel = formData["edu_level_new"] as String?
            val college = formData["college"] as String?
            val pgCollege = formData["pg_college"] as String?
            val degreePg = formData["other_ug_degree"] as String?
            val degreeUg = formData["degree_ug"] as String?
            val degreePgLp = formData["degree_pg"] as String?
            val employedIns = formData["employed_in"] as String?
            val locPref = formData["occupation"] as String?
            val incomes = formData["income"] as String?

            if (eduLevel != null) {
                // The lookups here complete asynchronously, so their view updates can land after
                // the synchronous ones below; each callback rechecks isViewAttached first.
                registrationDbRepository.getEducationByValueAsync(eduLevel, object : LookupAsyncRepository.Callback2<Education> {
                    override fun onSuccess(operationId: String, response: Education?) {
                        if (!isViewAttached) return
                        onEducationApplied(response)
                    }

                    override fun onFailure(throwable: Throwable?) {
                    }
                })
                if (pgCollege != null) {
                    view!!.showOtherUg(pgCollege)
                }
                if (college != null) {
                    view!!.showToast(college)
                    view!!.showIncome(college)
                }
                if (degreePg != null) {
                    view!!.showPgCollege(degreePg)
                }
                if (degreeUg != null) {
                    registrationDbRepository.getEducationByValueAsync(degreeUg, object : LookupAsyncRepository.Callback2<Education> {
                        override fun onSuccess(operationId: String, response: Education?) {
                            if (!isViewAttached) return
                            view!!.showEduLevel(response!!.getLabel())
                        }

                        override fun onFailure(throwable: Throwable?) {
                        }
                    })
                }
                if (degreePgLp != null) {
                    registrationDbRepository.getEducationByValueAsync(degreePgLp, object : LookupAsyncRepository.Callback2<Education> {
                        override fun onSuccess(operationId: String, response: Education?) {
                            if (!isViewAttached) return
                            view!!.showOccupation(response!!.getLabel())
                        }

                        override fun onFailure(throwable: Throwable?) {
                        }
                    })
                }
                if (employedIns != null) {
                    // Unlike the other lookups here, employed_in is resolved synchronously.
                    val employedIn = registrationDbRepository.getEmployedInByValue(employedIns)
                    if (employedIn != null && employedIn.getLabel() != null) {
                        view!!.showMessage6(employedIn.getLabel())
                    }
                    if (locPref != null) {
                        registrationDbRepository.getOccupationByValueAsync(locPref, object : LookupAsyncRepository.Callback2<Occupation> {
                            override fun onSuccess(operationId: String, response: Occupation?) {
                                if (!isViewAttached) return
                                // The response is not used; the label comes from a second,
                                // synchronous getOccupationByValue lookup on the same saved value.
                                view!!.showCollege(registrationDbRepository.getOccupationByValue(locPref)!!.getLabel())
                                view!!.showMessage6Picker()
                            }

                            // This is the only prefill lookup whose failure changes the screen;
                            // the other failures are ignored.
                            override fun onFailure(throwable: Throwable?) {
                                if (!isViewAttached) return
                                view!!.navigateNext()
                            }
                        })
                    }
                } else {
                    // With no saved employed_in, the page moves straight on.
                    view!!.navigateNext()
                }
                // Income is prefilled only when edu_level_new was saved, because this check sits
                // inside that branch.
                if (incomes != null) {
                    registrationDbRepository.getIncomeByValueAsync(incomes, object : LookupAsyncRepository.Callback2<Income> {
                        override fun onSuccess(operationId: String, response: Income?) {
                            if (!isViewAttached) return
                            view!!.showEmployedIn(response!!.getLabel())
                        }

                        override fun onFailure(throwable: Throwable?) {
                        }
                    })
                }
            }
        } catch (e: Exception) {
            // Any exception thrown while loading, including a null view, is printed and swallowed,
            // so loadData does not throw.
            e.printStackTrace()
        }
    }

    /**
     * Passes each dropdown's form key to showErrorMessage.
     */
    private fun clearDropdownSelections() {
        view!!.showErrorMessage("edu_level_new")
        view!!.showErrorMessage("employed_in")
        view!!.showErrorMessage("occupation")
        view!!.showErrorMessage("income")
    }

    /**
     * Also re-enables the progress update in moveNext after a selection has turned it off.
     */
    override fun setSaveSuccessful(enabled: Boolean) {
        prefillEnabled = enabled
    }

    override fun moveNext() {
        super.moveNext()
        if (!isViewAttached) return
        val view: CareerView? = view
        // Progress is pushed only until the user picks an education, occupation or income.
        if (prefillEnabled) {
            view!!.showProgress(progressValue)
        }
        // These steps run on every call, whether the form is valid or not.
        view!!.showServerError("Career Details")
        view.showLoading()
        val formData = formData
        // An invalid form hides the keyboard; a valid one hides the loading indicator shown just
        // above.
        if (!formData!!.isValid) {
            view.hideKeyboard()
        } else {
            view.hideLoading()
        }
    }

    /** Shows the missing fields if there are any, otherwise hands the form data to the view. */
    override fun submit() {
        val formData = formData
        // Every missing key is reported at once, and the form data reaches the view only when none
        // are missing.
        val invalidKeys = formData!!.getMissingFields()
        if (invalidKeys.isNotEmpty()) {
            val view: CareerView? = view
            view!!.showFieldErrors(*invalidKeys.toTypedArray())
            return
        }
        val view: CareerView? = view
        view!!.showFormData(formData)
    }

    /** Loads the occupations for the selected employed_in value. */
    override fun clearAllSelections() {
        // employed_in is read when the request is made; the occupation to preselect is read when
        // the response arrives.
        registrationDbRepository.getWorkAreasByEmployedInAsync(object : LookupAsyncRepository.Callback2<List<Occupation>> {
            override fun onSuccess(operationId: String, response: List<Occupation>?) {
                if (!isViewAttached) return
                view!!.showOccupationList(response, formData!!["occupation"] as String?)
            }

            override fun onFailure(throwable: Throwable?) {
            }
        }, formData!!["employed_in"] as String?)
    }

    override fun setOccupation(occupation: Occupation?) {
        // Cleared before moveNext, so this selection does not push a progress value.
        prefillEnabled = false
        val formData = formData
        formData!!.setOccupation(occupation!!.getValue().toString())
        view!!.showCollege(occupation.getLabel())
        moveNext()
    }

    override fun onEducationCleared() {
        val formData = formData
        // Nothing happens until an education has been stored.
        if (formData!!.getEducation() == null) return
        // Setting the click-plus event makes hasSavedEducation true, so later visibility updates
        // take the saved-education branches.
        formData.setClickPlusEvent("expand")
        val view: CareerView? = view
        view!!.showEmptyState()
        val educationChecks = EducationChecks
        // Doctorate is matched on the group name and checked first; PG, UG and "all" are matched
        // on the type, so a doctorate group wins over its type.
        if (educationChecks.isDoctorate(formData.getEducation()!!.getGroup_name())
            || educationChecks.isPg(formData.getEducation()!!.getType()
            )) {
            view.showOccupationPicker()
            view.showSuccess()
        } else if (educationChecks.isUg(formData.getEducation()!!.getType()) || educationChecks.isAll(formData.getEducation()!!.getType())) {
            view.refreshForm()
            view.clearFields2()
            view.navigateBack()
            view.dismissDialog()
        }
    }

    override fun onEmployedInCleared() {
        val view: CareerView? = view
        val employedIns = registrationDbRepository.employedInList
        view!!.showEmployedInList(employedIns, formData!!["employed_in"] as String?)
    }

    override fun setEmployedIn(employedIn: EmployedIn?) {
        val formData = formData
        // Storing a new employed_in clears the occupation and its label, because the occupation
        // list is loaded per employed_in value.
        formData!!.setEmployedIn(employedIn!!.getValue())
        val view: CareerView? = view
        view!!.showMessage6(employedIn.getLabel())
        view.showMessage6Picker()
        formData.clearOccupation()
        view.showCollege("")
        moveNext()
    }

    /** Loads the highest education list. */
    override fun onIncomeCleared() {
        // Preselects the stored edu_level_new value.
        registrationDbRepository.getHighestEducationListAsync(object : LookupAsyncRepository.Callback2<List<Education>> {
            override fun onSuccess(operationId: String, response: List<Education>?) {
                if (!isViewAttached) return
                view!!.showDegreeList(response, formData!!["edu_level_new"] as String?)
            }

            override fun onFailure(throwable: Throwable?) {
            }
        })
    }

    /**
     * Stores the selected education, updates the field visibility for its type
     * and clears the fields that no longer apply.
     */
    override fun setEducation(education: Education?) {
        // moveNext runs before the field visibility is updated and the degree fields are cleared.
        prefillEnabled = false
        val formData = formData
        formData!!.setEducation(education)
        formData.setEduLevel(education!!.getValue().toString())
        view!!.showDegreeUg(education.getLabel())
        moveNext()
        val educationChecks = EducationChecks
        if (educationChecks.isDoctorate(education.getGroup_name())) {
            applyGroupFieldVisibility()
            formData.clearOtherUgDegree()
            formData.clearDegreePg()
        } else if (educationChecks.isPg(education.getType())) {
            applyUgFieldVisibility()
            formData.clearDegreePg()
            formData.clearOtherUgDegree()
            formData.clearDegreeUg()
            // The branch clears the three degree fields first and then stores the selected
            // education's own value as degree_pg, so only that value remains.
            formData.setDegreePg(education.getValue().toString())
        } else if (educationChecks.isUg(education.getType()) || educationChecks.isAll(education.getType())) {
            applyDiplomaFieldVisibility()
            formData.clearDegreePg()
            formData.clearPgCollege()
            formData.clearDegreeUg()
            formData.setDegreeUg(education.getValue().toString())
        } else if (educationChecks.isEmpty(education.getType())) {
            resetCareerFields()
            formData.clearCollege()
            formData.clearPgCollege()
            formData.clearOtherUgDegree()
            formData.clearDegreeUg()
            formData.clearDegreePg()
        }
    }

    /** Loads the annual income list for the country of the location page. */
    override fun onOccupationCleared() {
        val pageHolder = pageHolder
        // The country is an empty string when there is no page holder or no location page.
        val countryRes = if (pageHolder != null) {
            pageHolder.getLocationPage()?.getCountryRes() ?: ""
        } else {
            ""
        }
        registrationDbRepository.getAnnualIncomeAsync(countryRes, object : LookupAsyncRepository.Callback2<List<Income>> {
            override fun onSuccess(operationId: String, response: List<Income>?) {
                if (!isViewAttached) return
                view!!.showIncomeList(response, formData!!["income"] as String?)
            }

            override fun onFailure(throwable: Throwable?) {
            }
        })
    }

    override fun setIncome(income: Income?) {
        prefillEnabled = false
        val formData = formData
        formData!!.setIncome(income!!.getValue().toString())
        view!!.showEmployedIn(income.getLabel())
        moveNext()
    }

    /** Stores the value as `other_ug_degree`, or clears it when empty. */
    override fun setDegreeUg(`object`: String?) {
        // TextUtils.isEmpty is true for both null and "", so either clears the stored value.
        if (!TextUtils.isEmpty(`object`)) {
            formData!!.setOtherUgDegree(`object`)
        } else {
            formData!!.clearOtherUgDegree()
        }
    }

    override fun onDegreeUgCleared() {
        view!!.hideProgress2()
    }

    /** Shows the value and stores it as `pg_college`, or clears it when empty. */
    override fun setOtherUgDegree(`object`: String?) {
        view!!.showOtherUg(`object`)
        if (!TextUtils.isEmpty(`object`)) {
            formData!!.setPgCollege(`object`)
        } else {
            formData!!.clearPgCollege()
        }
    }

    /** Loads the PG degree list. */
    override fun onOtherUgDegreeCleared() {
        // Preselects the stored degree_pg value.
        registrationDbRepository.getEducationListByTypeAsync("PG", object : LookupAsyncRepository.Callback2<List<Education>> {
            override fun onSuccess(operationId: String, response: List<Education>?) {
                if (!isViewAttached) return
                view!!.showCollegeList(response, formData!!["degree_pg"] as String?)
            }

            override fun onFailure(throwable: Throwable?) {
            }
        })
    }

    /** Stores the selected PG degree. */
    override fun onEducationChanged(education: Education?) {
        val formData = formData
        formData!!.setDegreePg(education!!.getValue().toString())
        view!!.showOccupation(education.getLabel())
    }

    override fun onPgCollegeCleared() {
        view!!.showNetworkError()
    }

    /** Stores the value as `college`, or clears it when empty. */
    override fun setPgCollege(`object`: String?) {
        if (!TextUtils.isEmpty(`object`)) {
            formData!!.setCollege(`object`)
        } else {
            formData!!.clearCollege()
        }
        view!!.showToast(`object`)
        view!!.showIncome(`object`)
    }

    /** Loads the UG degree list. */
    override fun onDegreePgCleared() {
        // Preselects the stored degree_ug value.
        registrationDbRepository.getEducationListByTypeAsync("UG", object : LookupAsyncRepository.Callback2<List<Education>> {
            override fun onSuccess(operationId: String, response: List<Education>?) {
                if (!isViewAttached) return
                view!!.showEducationList(response, formData!!["degree_ug"] as String?)
            }

            override fun onFailure(throwable: Throwable?) {
            }
        })
    }

    /** Stores the selected UG degree. */
    override fun onCollegeSelected(education: Education?) {
        view!!.showEduLevel(education!!.getLabel())
        formData!!.setDegreeUg(education.getValue().toString())
    }

    /** Field visibility for UG and other education types. */
    private fun applyDiplomaFieldVisibility() {
        val view: CareerView? = view
        view!!.clearFields2()
        view.showSaveError()
        view.showLoader()
        view.showOccupation("")
        view.showOtherUg("")
        view.showEduLevel("")
        view.navigateBack()
        view.dismissDialog()
        if (hasSavedEducation()) {
            view.showEmptyState()
            view.refreshForm()
            view.showEmployedInPicker()
        } else {
            view.showEducationPicker()
            view.showIncomePicker()
            view.showEducationError()
        }
    }

    private fun resetCareerFields() {
        val view: CareerView? = view
        view!!.hideLoader()
        view.showIncomePicker()
        view.showEmployedInPicker()
        view.showSaveError()
        view.showLoader()
        view.dismissDialog()
        view.navigateBack()
        view.showToast("")
        view.showOtherUg("")
        view.showEduLevel("")
        view.showPgCollege("")
        view.showOccupation("")
        view.showIncome("")
        view.showEducationPicker()
        view.showIncome("")
    }

    /** Field visibility for doctorate education groups. */
    private fun applyGroupFieldVisibility() {
        val view: CareerView? = view
        view!!.hideLoader()
        view.showCollegePicker()
        view.showDoctorateFields()
        view.showEducationPicker()
        view.showPgCollege("")
        view.showEducationError()
        if (hasSavedEducation()) {
            view.showEmptyState()
            view.showOccupationPicker()
            view.showSuccess()
            view.showEmployedInPicker()
        } else {
            view.showEducationError()
            view.showIncomePicker()
            view.dismissDialog()
            view.navigateBack()
        }
    }

    private fun onEducationApplied(education: Education?) {
        // A null lookup result leaves the form untouched. Unlike setEducation, this only stores
        // the education and updates visibility: it does not set edu_level_new, clear degree fields
        // or call moveNext.
        if (education == null) return
        val formData = formData!!
        formData.setEducation(education)
        val view: CareerView? = view
        view!!.showDegreeUg(education.getLabel())
        val educationChecks = EducationChecks
        if (educationChecks.isDoctorate(education.getGroup_name())) {
            applyGroupFieldVisibility()
        } else if (educationChecks.isPg(education.getType())) {
            applyUgFieldVisibility()
        } else if (educationChecks.isUg(education.getType()) || educationChecks.isAll(education.getType())) {
            applyDiplomaFieldVisibility()
        }
    }

    /**
     * True once a click-plus event is stored, for example after onEducationCleared, which sets it
     * to "expand".
     */
    private fun hasSavedEducation(): Boolean = formData!!.getClickPlusEvent() != null

    /** Field visibility for PG education types. */
    private fun applyUgFieldVisibility() {
        val view: CareerView? = view
        view!!.hideLoader()
        view.showCollegePicker()
        view.showLoader()
        view.showOccupation("")
        view.showEducationPicker()
        view.showPgCollege("")
        view.showEduLevel("")
        if (hasSavedEducation()) {
            view.showEmptyState()
            view.showOccupationPicker()
            view.showSuccess()
            view.showEmployedInPicker()
        } else {
            view.showIncomePicker()
            view.dismissDialog()
            view.navigateBack()
            view.showEducationError()
        }
    }

    companion object
}
