/*
 * Drives the career step of registration: it fills the career form from saved form data, reacts to
 * each picker click and selection, and switches which education, college, work-area and income
 * fields the view shows. Lookups go through LookupAsyncRepository, mostly as callbacks that check
 * isViewAttached before touching the view. Every onFailure here is empty except the occupation
 * lookup's, which hides the work area. Selections write into the shared data object, and the
 * education, employed-in, occupation and income selections then call moveNext, which pushes
 * progress only while prefillEnabled is true. The three apply...FieldVisibility helpers branch on
 * hasSavedEducation, which turns true once onPlusClicked stores clickPlusEvent.
 */
package com.telmelia.android.registration.regnew.career

import android.text.TextUtils
import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.models.Education
import com.telmelia.android.models.EmployedIn
import com.telmelia.android.models.Income
import com.telmelia.android.models.Occupation

/**
 * Takes the page id only to pass it to CareerPresenter; every lookup object in this class comes
 * from registrationDbRepository.
 */
class CareerPresenter2(
    pageId: Int,
    private val registrationDbRepository: LookupAsyncRepository,
) : CareerPresenter(pageId) {

    /**
     * Whether [moveNext] pushes the progress value to the view. Cleared once the
     * user picks an education, occupation or income; set from [setSaveSuccessful].
     */
    private var prefillEnabled = true

    /**
     * Runs the superclass load first, then calls clearDropdownSelections, then reads nine keys
     * from data and restores each into the view. Everything hangs off edu_level_new: when that key
     * is absent nothing else is restored, even if college or income are present. Any exception
     * thrown here, including one from a null view, is printed and swallowed, so the form can end
     * up only partly restored.
     */
    override fun loadData(o: Any?) {
        try {
            super.loadData(o)
            clearDropdownSelections()

            // Returns without restoring anything when data is null; the four dropdown keys have
            // already been passed to showErrorMessage by this point.
            val formData = data ?: return
            val eduLevel = formData["edu_level_new"]
            val college = formData["college"]
            val pgCollege = formData["pg_college"]
            val degreePg = formData["other_ug_degree"]
            val degreeUg = formData["degree_ug"]
            val degreePgLp = formData["degree_pg"]
            val employedIns = formData["employed_in"]
            val locPref = formData["occupation"]
            val incomes = formData["income"]

            if (eduLevel != null) {
                // The Education found for edu_level_new goes through onEducationApplied, which
                // sets data.education and the field visibility; a failed lookup leaves visibility
                // as it was.
                registrationDbRepository.getEducationByValueAsync(eduLevel, object : LookupAsyncRepository.Callback2<Education> {
                    override fun onSuccess(operationId: String, response: Education) {
                        if (!isViewAttached) return
                        onEducationApplied(response)
                    }

                    override fun onFailure(throwable: Throwable?) {
                    }
                })
                if (pgCollege != null) {
                    view!!.showOtherUg(pgCollege)
                }
                // The saved college string feeds two view calls, the UG college text and
                // showIncome, both with the raw value.
                if (college != null) {
                    view!!.setUgCollegeText(college)
                    view!!.showIncome(college)
                }
                if (degreePg != null) {
                    view!!.setOtherUgDegreeText(degreePg)
                }
                if (degreeUg != null) {
                    registrationDbRepository.getEducationByValueAsync(degreeUg, object : LookupAsyncRepository.Callback2<Education> {
                        override fun onSuccess(operationId: String, response: Education) {
                            if (!isViewAttached) return
                            view!!.setUgDegreeText(response!!.label)
                        }

                        override fun onFailure(throwable: Throwable?) {
                        }
                    })
                }
                if (degreePgLp != null) {
                    registrationDbRepository.getEducationByValueAsync(degreePgLp, object : LookupAsyncRepository.Callback2<Education> {
                        override fun onSuccess(operationId: String, response: Education) {
                            if (!isViewAttached) return
                            view!!.setPgDegreeText(response!!.label)
                        }

                        override fun onFailure(throwable: Throwable?) {
                        }
                    })
                }
                // This employed_in lookup is synchronous, and its label is set only when both the
                // object and its label are non-null. The occupation is restored only when
                // employed_in is present; without employed_in the work area is hidden instead.
                if (employedIns != null) {
                    val employedIn = registrationDbRepository.getEmployedInByValue(employedIns)
                    if (employedIn != null && employedIn.label != null) {
                        view!!.setEmployedInText(employedIn.label)
                    }
                    if (locPref != null) {
                        registrationDbRepository.getOccupationByValueAsync(locPref, object : LookupAsyncRepository.Callback2<Occupation> {
                            override fun onSuccess(operationId: String, response: Occupation) {
                                if (!isViewAttached) return
                                // The label shown comes from a second, synchronous lookup of
                                // locPref rather than from the response passed to this callback.
                                view!!.setWorkAreaText(registrationDbRepository.getOccupationByValue(locPref)!!.label)
                                view!!.showWorkArea()
                            }

                            override fun onFailure(throwable: Throwable?) {
                                if (!isViewAttached) return
                                view!!.hideWorkArea()
                            }
                        })
                    }
                } else {
                    view!!.hideWorkArea()
                }
                if (incomes != null) {
                    // The income label is passed to showEmployedIn, the same call onIncomeSelected
                    // makes for a picked income.
                    registrationDbRepository.getIncomeByValueAsync(incomes, object : LookupAsyncRepository.Callback2<Income?> {
                        override fun onSuccess(operationId: String, response: Income?) {
                            if (!isViewAttached) return
                            view!!.showEmployedIn(response!!.label)
                        }

                        override fun onFailure(throwable: Throwable?) {
                        }
                    })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passes each of the four dropdown keys to showErrorMessage, one call per key, before any
     * saved value is restored.
     */
    private fun clearDropdownSelections() {
        view!!.showErrorMessage("edu_level_new")
        view!!.showErrorMessage("employed_in")
        view!!.showErrorMessage("occupation")
        view!!.showErrorMessage("income")
    }

    /**
     * Writes the flag directly, so passing true turns progress pushes in moveNext back on after a
     * selection turned them off.
     */
    override fun setPageVisible(enabled: Boolean) {
        prefillEnabled = enabled
    }

    /**
     * Runs the superclass step first and stops if the view is no longer attached. It then sets the
     * server error text and shows loading; invalid data only hides the keyboard, so loading stays
     * visible, while valid data hides loading.
     */
    override fun moveNext() {
        super.moveNext()
        if (!isViewAttached) return
        val view: CareerView? = view
        // For example, a restored form leaves the flag true, so progress is shown, while
        // onIncomeSelected sets it false before calling here, so that call skips showProgress.
        if (prefillEnabled) {
            view!!.showProgress(stepType)
        }
        view!!.showServerError("Career Details")
        view.showLoading()
        val formData = data
        if (!data.isValid) {
            view.hideKeyboard()
        } else {
            view.hideLoading()
        }
    }

    /** Shows the missing fields if there are any, otherwise hands the form data to the view. */
    override fun submit() {
        val formData = data
        val invalidKeys = data.missingFields
        if (invalidKeys.isNotEmpty()) {
            val view: CareerView? = view
            // The keys are spread as varargs, one argument per missing field; for example a list
            // of income and college becomes showFieldErrors(income, college).
            view!!.showFieldErrors(*invalidKeys.toTypedArray())
            return
        }
        val view: CareerView? = view
        view!!.showFormData(formData)
    }

    /** Loads the occupations for the selected employed_in value. */
    override fun onWorkAreaClicked() {
        // The employed_in value is the second argument, or an empty string when it is not set; the
        // current occupation is handed to the view as the preselected option.
        registrationDbRepository.getWorkAreasByEmployedInAsync(object : LookupAsyncRepository.Callback2<List<Occupation>> {
            override fun onSuccess(operationId: String, response: List<Occupation>) {
                if (!isViewAttached) return
                view!!.showOccupationOptions(response, data["occupation"])
            }

            override fun onFailure(throwable: Throwable?) {
            }
        }, data["employed_in"].orEmpty())
    }

    override fun onOccupationSelected(occupation: Occupation?) {
        // The flag is cleared before moveNext, so the moveNext below skips showProgress. The
        // occupation value is stored as a string.
        prefillEnabled = false
        val formData = data
        data.occupation = occupation!!.value.toString()
        view!!.setWorkAreaText(occupation.label)
        moveNext()
    }

    /**
     * Does nothing until data.education is set. Storing clickPlusEvent makes hasSavedEducation
     * true for every later visibility helper call. Doctorate groups or PG types hide the UG degree
     * and college; UG or all types hide the work area, PG college, other-UG degree and UG college
     * field; any other type only hides the plus layout.
     */
    override fun onPlusClicked() {
        val formData = data
        if (data.education == null) return
        formData.clickPlusEvent = "expand"
        val view: CareerView? = view
        view!!.hidePlusLayout()
        val educationChecks = EducationChecks
        if (educationChecks.isDoctorate(formData.education!!.group_name)
            || educationChecks.isPg(formData.education!!.type
            )) {
            view.hideUgDegree()
            view.hideUgCollege()
        } else if (educationChecks.isUg(formData.education!!.type) || educationChecks.isAll(formData.education!!.type)) {
            view.hideWorkArea()
            view.hidePgCollege()
            view.hideOtherUgDegree()
            view.hideUgCollegeField()
        }
    }

    override fun onEmployedInClicked() {
        val view: CareerView? = view
        // employedInList is read synchronously, unlike the other option lists, and shown with the
        // current employed_in as the preselection.
        val employedIns = registrationDbRepository.employedInList
        view!!.showEmployedInOptions(employedIns, data["employed_in"])
    }

    /**
     * A new employed_in clears the occupation in data and empties the work-area text, while the
     * work area itself is shown for a fresh pick. prefillEnabled is left as it is, so this
     * moveNext can still show progress.
     */
    override fun onEmployedInSelected(employedIn: EmployedIn?) {
        val formData = data
        data.employedIn = employedIn!!.value
        val view: CareerView? = view
        view!!.setEmployedInText(employedIn.label)
        view.showWorkArea()
        formData.clearOccupation()
        view.setWorkAreaText("")
        moveNext()
    }

    /** Loads the highest education list. */
    override fun onHighestEducationClicked() {
        registrationDbRepository.getHighestEducationListAsync(object : LookupAsyncRepository.Callback2<List<Education>> {
            override fun onSuccess(operationId: String, response: List<Education>) {
                if (!isViewAttached) return
                view!!.showHighestEducationOptions(response, data["edu_level_new"])
            }

            override fun onFailure(throwable: Throwable?) {
            }
        })
    }

    /**
     * Stores the selected education, updates the field visibility for its type
     * and clears the fields that no longer apply.
     */
    override fun onHighestEducationSelected(education: Education?) {
        prefillEnabled = false
        val formData = data
        data.education = education
        formData.eduLevel = education!!.value.toString()
        view!!.showDegreeUg(education.label)
        // moveNext runs before the type branches, so it sees data with the new education and edu
        // level but with the old degree fields still in place.
        moveNext()
        val educationChecks = EducationChecks
        // Branch order matters: the doctorate check on group_name comes first, so a doctorate
        // group with a PG type takes this branch. A type that matches none of the four checks
        // changes no field and clears nothing.
        if (educationChecks.isDoctorate(education.group_name)) {
            applyGroupFieldVisibility()
            formData.clearOtherUgDegree()
            formData.clearDegreePg()
        } else if (educationChecks.isPg(education.type)) {
            applyUgFieldVisibility()
            formData.clearDegreePg()
            formData.clearOtherUgDegree()
            formData.clearDegreeUg()
            // The PG choice itself is written as degree_pg after the clears; for example an
            // education with value 12 leaves degree_pg as "12", with degree_ug and other_ug_degree
            // cleared.
            formData.degreePg = education.value.toString()
        } else if (educationChecks.isUg(education.type) || educationChecks.isAll(education.type)) {
            applyDiplomaFieldVisibility()
            formData.clearDegreePg()
            formData.clearPgCollege()
            formData.clearDegreeUg()
            // Likewise the chosen UG or all-type education becomes degree_ug, after degree_pg and
            // pg_college are cleared.
            formData.degreeUg = education.value.toString()
        } else if (educationChecks.isEmpty(education.type)) {
            // For an empty type every college and degree key is cleared and the matching view
            // texts are reset.
            resetCareerFields()
            formData.clearCollege()
            formData.clearPgCollege()
            formData.clearOtherUgDegree()
            formData.clearDegreeUg()
            formData.clearDegreePg()
        }
    }

    /** Loads the annual income list for the country of the location page. */
    override fun onIncomeClicked() {
        // The country comes from the location page held in bundle; if bundle or its location page
        // is missing, or the country is null, an empty string is sent.
        val pageHolder = bundle
        val countryRes = if (pageHolder != null) {
            pageHolder.locationPage?.getCountryRes() ?: ""
        } else {
            ""
        }
        registrationDbRepository.getAnnualIncomeAsync(countryRes, object : LookupAsyncRepository.Callback2<List<Income>> {
            override fun onSuccess(operationId: String, response: List<Income>) {
                if (!isViewAttached) return
                view!!.showIncomeOptions(response, data["income"])
            }

            override fun onFailure(throwable: Throwable?) {
            }
        })
    }

    override fun onIncomeSelected(income: Income?) {
        prefillEnabled = false
        val formData = data
        data.income = income!!.value.toString()
        view!!.showEmployedIn(income.label)
        moveNext()
    }

    /** Stores the value as `other_ug_degree`, or clears it when empty. */
    override fun onOtherUgDegreeEntered(degree: String?) {
        // TextUtils.isEmpty treats null and "" alike, so both clear the key.
        if (!TextUtils.isEmpty(degree)) {
            data.otherUgDegree = degree
        } else {
            data.clearOtherUgDegree()
        }
    }

    override fun onPgCollegeClicked() {
        view!!.openPgCollegeSuggester()
    }

    /** Shows the value and stores it as `pg_college`, or clears it when empty. */
    override fun onPgCollegeSelected(college: String?) {
        // The view receives the raw value, empty or null included, before data changes.
        view!!.showOtherUg(college)
        if (!TextUtils.isEmpty(college)) {
            data.pgCollege = college
        } else {
            data.clearPgCollege()
        }
    }

    /** Loads the PG degree list. */
    override fun onPgDegreeClicked() {
        // The type string "PG" selects the list, and the current degree_pg is the preselection.
        registrationDbRepository.getEducationListByTypeAsync("PG", object : LookupAsyncRepository.Callback2<List<Education>> {
            override fun onSuccess(operationId: String, response: List<Education>) {
                if (!isViewAttached) return
                view!!.showPgDegreeOptions(response, data["degree_pg"])
            }

            override fun onFailure(throwable: Throwable?) {
            }
        })
    }

    /** Stores the selected PG degree. */
    override fun onPgDegreeSelected(education: Education?) {
        val formData = data
        data.degreePg = education!!.value.toString()
        view!!.setPgDegreeText(education.label)
    }

    override fun onUgCollegeClicked() {
        view!!.showNetworkError()
    }

    /** Stores the value as `college`, or clears it when empty. */
    override fun onUgCollegeSelected(college: String?) {
        // Null and "" both clear college, yet the view still receives the value as given, null
        // included.
        if (!TextUtils.isEmpty(college)) {
            data.college = college
        } else {
            data.clearCollege()
        }
        view!!.setUgCollegeText(college)
        view!!.showIncome(college)
    }

    /** Loads the UG degree list. */
    override fun onUgDegreeClicked() {
        registrationDbRepository.getEducationListByTypeAsync("UG", object : LookupAsyncRepository.Callback2<List<Education>> {
            override fun onSuccess(operationId: String, response: List<Education>) {
                if (!isViewAttached) return
                view!!.showUgDegreeOptions(response, data["degree_ug"])
            }

            override fun onFailure(throwable: Throwable?) {
            }
        })
    }

    /** Stores the selected UG degree. */
    override fun onUgDegreeSelected(education: Education?) {
        // The view text is set before the value is stored; neither this method nor
        // onPgDegreeSelected calls moveNext.
        view!!.setUgDegreeText(education!!.label)
        data.degreeUg = education.value.toString()
    }

    /** Field visibility for UG and other education types. */
    private fun applyDiplomaFieldVisibility() {
        val view: CareerView? = view
        view!!.hidePgCollege()
        view.hideUgCollegeIfHighestDegreeUg()
        view.showLoader()
        view.setPgDegreeText("")
        view.showOtherUg("")
        view.setUgDegreeText("")
        view.hideOtherUgDegree()
        view.hideUgCollegeField()
        // With a saved plus click the plus layout and work area are hidden and the plus button
        // disabled; without one the PG college field is hidden, the button enabled and the
        // education error shown.
        if (hasSavedEducation()) {
            view.hidePlusLayout()
            view.hideWorkArea()
            view.disablePlusButton()
        } else {
            view.hidePgCollegeField()
            view.enablePlusButton()
            view.showEducationError()
        }
    }

    /**
     * Empties every degree, college and income text in the view; in this class it runs only when
     * the selected education has an empty type.
     */
    private fun resetCareerFields() {
        val view: CareerView? = view
        view!!.showPgDegree()
        view.enablePlusButton()
        view.disablePlusButton()
        view.hideUgCollegeIfHighestDegreeUg()
        view.showLoader()
        view.hideUgCollegeField()
        view.hideOtherUgDegree()
        view.setUgCollegeText("")
        view.showOtherUg("")
        view.setUgDegreeText("")
        view.setOtherUgDegreeText("")
        view.setPgDegreeText("")
        view.showIncome("")
        view.hidePgCollegeField()
        view.showIncome("")
    }

    /** Field visibility for doctorate education groups. */
    private fun applyGroupFieldVisibility() {
        val view: CareerView? = view
        view!!.showPgDegree()
        view.showUgDegree()
        view.showOtherUgDegree()
        view.hidePgCollegeField()
        view.setOtherUgDegreeText("")
        view.showEducationError()
        // showEducationError is called before this check, and again in the branch where no plus
        // click was saved.
        if (hasSavedEducation()) {
            view.hidePlusLayout()
            view.hideUgDegree()
            view.hideUgCollege()
            view.disablePlusButton()
        } else {
            view.showEducationError()
            view.enablePlusButton()
            view.hideUgCollegeField()
            view.hideOtherUgDegree()
        }
    }

    /**
     * Counterpart of onHighestEducationSelected used during restore: it sets data.education and
     * the field visibility but clears no degree keys, does not set the edu level and does not call
     * moveNext, so restored degrees survive. A null education, or a type matching none of the
     * three checks, leaves the view as it is.
     */
    private fun onEducationApplied(education: Education?) {
        if (education == null) return
        val formData = data!!
        formData.education = education
        val view: CareerView? = view
        view!!.showDegreeUg(education.label)
        val educationChecks = EducationChecks
        if (educationChecks.isDoctorate(education.group_name)) {
            applyGroupFieldVisibility()
        } else if (educationChecks.isPg(education.type)) {
            applyUgFieldVisibility()
        } else if (educationChecks.isUg(education.type) || educationChecks.isAll(education.type)) {
            applyDiplomaFieldVisibility()
        }
    }

    /**
     * Turns true once onPlusClicked stores "expand"; no method in this class sets it back to null.
     */
    private fun hasSavedEducation(): Boolean = data.clickPlusEvent != null

    /** Field visibility for PG education types. */
    private fun applyUgFieldVisibility() {
        val view: CareerView? = view
        view!!.showPgDegree()
        view.showUgDegree()
        view.showLoader()
        view.setPgDegreeText("")
        view.hidePgCollegeField()
        view.setOtherUgDegreeText("")
        view.setUgDegreeText("")
        // Same saved/unsaved split as applyGroupFieldVisibility, but the UG and PG degree texts
        // and the other-UG text are emptied first.
        if (hasSavedEducation()) {
            view.hidePlusLayout()
            view.hideUgDegree()
            view.hideUgCollege()
            view.disablePlusButton()
        } else {
            view.enablePlusButton()
            view.hideUgCollegeField()
            view.hideOtherUgDegree()
            view.showEducationError()
        }
    }

    companion object
}
