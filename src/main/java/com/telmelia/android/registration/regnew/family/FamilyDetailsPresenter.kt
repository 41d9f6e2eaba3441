/*
 * Drives the family details step of registration: for each choice the view reports, the presenter
 * stores the value in the data object inherited from FamilyPresenter and shows the label back in
 * the view. Option lists come straight from staticDataRepository, or through LookupAsyncRepository
 * callbacks for countries, states, cities and income. Several fields depend on others. The married
 * brother and sister counts are capped by the totals and reset when a total changes. State and
 * city appear only for the country code that RegistrationChecks.isIndiaCode accepts, and ancestral
 * origin only for the city value "-1". submit checks this native location rule before handing the
 * data to the view.
 */
package com.telmelia.android.registration.regnew.family

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.api.StaticDataRepository
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.models.City
import com.telmelia.android.models.Country
import com.telmelia.android.models.Income
import com.telmelia.android.models.State
import com.telmelia.android.registration.commons.RegistrationOptions

/**
 * Presenter for the family details registration step.
 */
class FamilyDetailsPresenter(clazz: Class<FamilyView>,
                             private val stepNumber: Int,
                             private val staticDataRepository: StaticDataRepository,
                             private val registrationDbRepository: LookupAsyncRepository) : FamilyPresenter(clazz, stepNumber) {


    /**
     * Runs the base loading first, then reveals the gothra field for this step.
     */
    override fun loadData(data: Any?) {
        super.loadData(data)
        view!!.showGothraField()
    }

    /**
     * Called after each native country, state and city choice, so the view reacts as soon as
     * isNativeLocationComplete turns true.
     */
    private fun updateNativeLocationView() {
        if (isNativeLocationComplete()) {
            view!!.hideLoading()
        } else {
            view!!.hideKeyboard()
        }
    }

    // State and city are only required when the native country is India
    private fun isNativeLocationComplete(): Boolean {
        // With no native country chosen yet, the location counts as complete, so the rule only
        // applies once a country is set.
        if (!data!!.hasKey("native_country")) {
            return true
        }
        // Example: country "51" with native_state but no native_city gives false, while any other
        // country gives true whatever state and city hold.
        if (RegistrationChecks.isIndiaCode(data!!.nativeCountry.toString())) {
            return data!!.containsAllKeys("native_state", "native_city")
        }
        return true
    }

    override fun showTBrotherList() {
        // The current t_brother value is passed so the view can mark the existing choice.
        view!!.showTBrotherOptions(staticDataRepository.getNumberOfSiblings(), data!!.get("t_brother"))
    }

    override fun showMBrotherList() {
        // The options are cut down to the chosen total by limitStaticDataList, so t_brother must
        // be set before this list is opened.
        view!!.showMBrotherOptions(
                RegistrationOptions.limitStaticDataList(staticDataRepository.getNumberOfSiblings(), data!!.get("t_brother")!!),
                data!!.get("m_brother"))
    }

    /**
     * The parameter shadows the presenter's data property, hence the this.data qualifier when
     * storing the value.
     */
    override fun onFamilyTypeSelected(data: StaticData?) {
        view!!.setFamilyType(data!!.label)
        this.data!!.familyType = data.value
    }

    override fun onMBrotherSelected(data: StaticData?) {
        view!!.setMBrother(data!!.label)
        this.data!!.mBrother = data.value
    }

    override fun onAncestralOriginEntered(ancestralOrigin: String?) {
        data!!.ancestralOrigin = ancestralOrigin
    }

    override fun moveNext() {
        super.moveNext()
        view!!.showProgress(stepNumber)
        view!!.showServerError("Family Details")
        view!!.showLoading()
        // Copying the property into a local val lets the null check below smart-cast it.
        val data = data
        // The keyboard is hidden only for data that is non-null and incomplete; null or complete
        // data takes the other branch.
        if (data != null && !data.isComplete()) {
            view!!.hideKeyboard()
        } else {
            view!!.hideLoading()
        }
    }

    override fun submit() {
        if (isNativeLocationComplete()) {
            view!!.showFormData(data)
        } else {
            // The state check runs first, so at most one message appears: with both state and city
            // missing, only "Fill in state" is shown.
            when {
                !data!!.hasKey("native_state") -> view!!.showMessage("Fill in state")
                !data!!.hasKey("native_city") -> view!!.showMessage("Fill in city")
            }
        }
    }

    override fun showFamilyValuesList() {
        view!!.showFamilyValuesOptions(staticDataRepository.getFamilyValues(), data!!.get("family_values"))
    }

    override fun showGothraList() {
        // Gothra has no option list here; the view navigates to a separate screen instead.
        view!!.navigateToGothraScreen()
    }

    override fun onNativeCitySelected(item: City?) {
        view!!.setNativeCity(item!!.label)
        data!!.nativeCity = item.value
        // The city value is compared with "-1" ignoring case. Only that value opens the free-text
        // ancestral origin field, and any other city clears a previously entered origin so no
        // stale text is kept.
        if ("-1".equals(item.value, ignoreCase = true)) {
            view!!.showAncestralOriginField()
        } else {
            view!!.hideAncestralOriginField()
            data!!.clearAncestralOrigin()
        }
        updateNativeLocationView()
    }

    override fun showNativeCityList() {
        // Cities are looked up for the stored state; orEmpty passes an empty string when no state
        // is set yet.
        registrationDbRepository.getCitiesForIndianStateAsync(data!!.nativeState.orEmpty(), object : LookupAsyncRepository.Callback2<List<City>> {
            override fun onSuccess(operationId: String, list: List<City>) {
                // The callback may arrive after the view has detached, so the view is only touched
                // while attached.
                if (isViewAttached()) {
                    view!!.showNativeCityOptions(list, data!!.nativeCity)
                }
            }

            override fun onFailure(error: Throwable?) {
                if (isViewAttached()) {
                    view!!.showMessage("Something went wrong. Please try again later.")
                }
            }
        })
    }

    override fun onFamilyBackSelected(data: StaticData?) {
        view!!.setFamilyBack(data!!.label)
        this.data!!.familyBack = data.value
    }

    override fun showFamilyBackList() {
        view!!.showFamilyBackOptions(staticDataRepository.getFatherOcc(), data!!.get("family_back"))
    }

    override fun showMotherOccList() {
        view!!.showMotherOccOptions(staticDataRepository.getMotherOcc(), data!!.get("mother_occ"))
    }

    override fun onTBrotherSelected(data: StaticData?) {
        // Re-selecting the same total returns early, which keeps the married brother choice
        // already made.
        if (this.data!!.get("t_brother") != null) {
            val t_Bro = this.data!!.get("t_brother")
            if (t_Bro.equals(data!!.value, ignoreCase = true)) {
                return
            }
        }
        view!!.setTBrother(data!!.label)
        this.data!!.tBrother = data.value
        // A new total invalidates the married count, because its options are limited by the total,
        // so it is cleared both in data and on screen.
        this.data!!.clearMBrother()
        view!!.setMBrother("")
        // A total of "0" hides the married brother field, since there is nothing to choose.
        if (RegistrationChecks.isZeroValue(data.value)) {
            view!!.hideMBrotherField()
        } else {
            view!!.showMBrotherField()
        }
    }

    override fun showTSisterList() {
        view!!.showTSisterOptions(staticDataRepository.getNumberOfSiblings(), data!!.get("t_sister"))
    }

    override fun showMSisterList() {
        view!!.showMSisterOptions(
                RegistrationOptions.limitStaticDataList(staticDataRepository.getNumberOfSiblings(), data!!.get("t_sister")!!),
                data!!.get("m_sister"))
    }

    override fun onMSisterSelected(data: StaticData?) {
        view!!.setMSister(data!!.label)
        this.data!!.mSister = data.value
    }

    override fun showNativeStateList() {
        registrationDbRepository.getAllIndianStatesAsync(object : LookupAsyncRepository.Callback2<List<State>> {
            override fun onSuccess(operationId: String, list: List<State>) {
                if (isViewAttached()) {
                    view!!.showNativeStateOptions(list, data!!.nativeState)
                }
            }

            override fun onFailure(error: Throwable?) {
            }
        })
    }

    override fun onTSisterSelected(data: StaticData?) {
        // Works like the brother handler: an unchanged total returns early, otherwise m_sister is
        // cleared and its field is hidden only for "0".
        if (this.data!!.get("t_sister") != null) {
            val t_sis = this.data!!.get("t_sister")
            if (t_sis.equals(data!!.value, ignoreCase = true)) {
                return
            }
        }
        view!!.setTSister(data!!.label)
        this.data!!.tSister = data.value
        this.data!!.clearMSister()
        view!!.setMSister("")
        if (RegistrationChecks.isZeroValue(data.value)) {
            view!!.hideMSisterField()
        } else {
            view!!.showMSisterField()
        }
    }

    override fun showIncomeList() {
        // Income options are requested with "51", the same value isIndiaCode accepts, whatever
        // native country has been chosen.
        registrationDbRepository.getAnnualIncomeAsync("51", object : LookupAsyncRepository.Callback2<List<Income>> {
            override fun onSuccess(operationId: String, list: List<Income>) {
                if (isViewAttached()) {
                    // Inside the anonymous callback, the presenter's data is reached through the
                    // labelled this.
                    view!!.showIncomeOptions(list, this@FamilyDetailsPresenter.data!!.get("family_income"))
                }
            }

            override fun onFailure(error: Throwable?) {
                if (isViewAttached()) {
                    view!!.showMessage("Something went wrong. Please try again later.")
                }
            }
        })
    }

    override fun onMotherOccSelected(data: StaticData?) {
        view!!.setMotherOcc(data!!.label)
        this.data!!.motherOcc = data.value
    }

    override fun onNativeStateSelected(item: State?) {
        view!!.setNativeState(item!!.label)
        data!!.nativeState = item.value
        // Any state choice reveals the city field; the stored city is left as it was.
        view!!.showNativeCityField()
        updateNativeLocationView()
    }

    override fun showFamilyStatusList() {
        view!!.showFamilyStatusOptions(staticDataRepository.getFamilyStatus(), data!!.get("family_status"))
    }

    override fun showFamilyTypeList() {
        view!!.showFamilyTypeOptions(staticDataRepository.getFamilyType(), data!!.get("family_type"))
    }

    override fun onNativeCountrySelected(item: Country?) {
        view!!.setNativeCountry(item!!.label)
        val data = this.data!!
        // The country value is stored as a string, the form that isIndiaCode and
        // isNativeLocationComplete compare.
        data.nativeCountry = item.value.toString()
        if (RegistrationChecks.isIndiaCode(item.value.toString())) {
            view!!.showNativeStateField()
        } else {
            // Choosing a country other than the India code clears state, city and ancestral origin
            // in data and on screen, so no values from the earlier country remain.
            view!!.hideNativeStateField()
            view!!.hideNativeCityField()
            view!!.setNativeState("")
            view!!.setNativeCity("")
            data.clearNativeCity()
            data.clearNativeState()
            data.clearAncestralOrigin()
            view!!.hideAncestralOriginField()
            view!!.setAncestralOrigin("")
        }
        updateNativeLocationView()
    }

    override fun onFamilyStatusSelected(data: StaticData?) {
        view!!.setFamilyStatus(data!!.label)
        this.data!!.familyStatus = data.value
    }

    override fun showNativeCountryList() {
        registrationDbRepository.getAllCountriesAsync(object : LookupAsyncRepository.Callback2<List<Country>> {
            override fun onSuccess(operationId: String, list: List<Country>) {
                if (isViewAttached()) {
                    view!!.showNativeCountryOptions(list, this@FamilyDetailsPresenter.data!!.nativeCountry)
                }
            }

            override fun onFailure(error: Throwable?) {
            }
        })
    }

    override fun onGothraEntered(gothra: String?) {
        view!!.setGothra(gothra)
        // The entered gothra is shown in the view and then stored; a null value is passed through
        // to both unchanged.
        data!!.gothra = gothra
    }

    override fun onFamilyIncomeSelected(item: Income?) {
        view!!.setFamilyIncome(item!!.label)
        data!!.setFamilyIncome(item.value)
    }

    override fun onFamilyValuesSelected(data: StaticData?) {
        // The value is stored before the label is shown, the reverse of the other selection
        // handlers; both come from the same StaticData item.
        this.data!!.familyValues = data!!.value
        view!!.setFamilyValues(data.label)
    }
}
