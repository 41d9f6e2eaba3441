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


    override fun loadData(data: Any?) {
        super.loadData(data)
        view!!.hideFamilyTypeList()
    }

    private fun updateNativeLocationView() {
        if (isNativeLocationComplete()) {
            view!!.hideLoading()
        } else {
            view!!.hideKeyboard()
        }
    }

    // State and city are only required when the native country is India
    private fun isNativeLocationComplete(): Boolean {
        // Without a native country there is nothing further to require, so the location counts as
        // complete.
        if (!data!!.hasKey("native_country")) {
            return true
        }
        if (RegistrationChecks.isIndiaCode(data!!.getNativeCountry().toString())) {
            // Both keys must be present; either one missing keeps the location incomplete.
            return data!!.containsAllKeys("native_state", "native_city")
        }
        return true
    }

    override fun showNativeStateList() {
        view!!.showTBrotherOptions(staticDataRepository.numberOfSiblings, data!!.get("t_brother") as String?)
    }

    override fun showNativeCityList() {
        // Requires t_brother to be set: the non-null assertion throws otherwise. The m_brother
        // options are limited by that value.
        view!!.showFamilyBackOptions(
                RegistrationOptions.limitStaticDataList(staticDataRepository.numberOfSiblings!!, data!!.get("t_brother")!! as String),
                data!!.get("m_brother") as String?)
    }

    override fun onFamilyTypeSelected(data: StaticData?) {
        view!!.showAncestralOriginError(data!!.label)
        this.data!!.setFamilyType(data.value)
    }

    override fun onAncestralOriginSelected(data: StaticData?) {
        view!!.showNativeStateError(data!!.label)
        this.data!!.setMBrother(data.value)
    }

    override fun onMSisterEntered(ancestralOrigin: String?) {
        data!!.setAncestralOrigin(ancestralOrigin)
    }

    override fun moveNext() {
        super.moveNext()
        view!!.showProgress(stepNumber)
        view!!.showServerError("Family Details")
        view!!.showLoading()
        // Local copy lets the null check smart-cast the mutable property. Null data falls through
        // to hideLoading.
        val data = data
        if (data != null && !data.isComplete) {
            view!!.hideKeyboard()
        } else {
            view!!.hideLoading()
        }
    }

    override fun submit() {
        if (isNativeLocationComplete()) {
            view!!.showFormData(data)
        } else {
            when {
                // Only reached when the country matches isIndiaCode and state or city is missing,
                // so one branch always fires. State is reported before city, one message at a
                // time.
                !data!!.hasKey("native_state") -> view!!.showMessage("Fill in state")
                !data!!.hasKey("native_city") -> view!!.showMessage("Fill in city")
            }
        }
    }

    override fun showNativeCountryList() {
        view!!.showFamilyValuesOptions(staticDataRepository.familyValues, data!!.get("family_values") as String?)
    }

    override fun showFamilyValuesList() {
        view!!.hideLoading2()
    }

    override fun onNativeCitySelected(item: City?) {
        view!!.showFamilyBackError(item!!.label)
        data!!.setNativeCity(item.value)
        // "-1" is compared exactly; any other value also clears the ancestral origin.
        if ("-1".equals(item.value, ignoreCase = true)) {
            view!!.hideTBrotherList()
        } else {
            view!!.hideNativeStateList()
            data!!.clearAncestralOrigin()
        }
        updateNativeLocationView()
    }

    override fun showCityList() {
        // Lookup runs async. The result is shown only if a view is still attached, since view!!
        // would throw after detach.
        registrationDbRepository.getCitiesForIndianStateAsync(data!!.getNativeState(), object : LookupAsyncRepository.Callback2<List<City>>() {
            override fun onSuccess(operationId: String, list: List<City>?) {
                if (isViewAttached()) {
                    view!!.showNativeCityOptions(list, data!!.getNativeCity())
                }
            }

            override fun onFailure(error: Throwable) {
            }
        })
    }

    override fun onFamilyBackSelected(data: StaticData?) {
        view!!.showMotherOccError(data!!.label)
        this.data!!.setFamilyBack(data.value)
    }

    override fun showFamilyBackList() {
        view!!.showTSisterOptions(staticDataRepository.fatherOcc, data!!.get("family_back") as String?)
    }

    override fun showGothraList() {
        view!!.showMotherOccOptions(staticDataRepository.motherOcc, data!!.get("mother_occ") as String?)
    }

    override fun onMBrotherSelected(data: StaticData?) {
        // Choosing the same value again, ignoring case, returns early so the existing m_brother
        // stays.
        if (this.data!!.get("t_brother") != null) {
            val t_Bro = this.data!!.get("t_brother") as String?
            if (t_Bro.equals(data!!.value, ignoreCase = true)) {
                return
            }
        }
        view!!.showMSisterError(data!!.label)
        this.data!!.setTBrother(data.value)
        // m_brother is cleared because its option list is limited by t_brother and the old choice
        // may no longer fit.
        this.data!!.clearMBrother()
        view!!.showNativeStateError("")
        // A "0" selection takes a different view path than any other count.
        if (RegistrationChecks.isZeroValue(data.value)) {
            view!!.onFormSaved()
        } else {
            view!!.hideNativeCityList()
        }
    }

    override fun showTSisterList() {
        view!!.showMBrotherOptions(staticDataRepository.numberOfSiblings, data!!.get("t_sister") as String?)
    }

    override fun showMBrotherList() {
        // Requires t_sister to be set: the non-null assertion throws otherwise. The m_sister
        // options are limited by that value.
        view!!.showMSisterOptions(
                RegistrationOptions.limitStaticDataList(staticDataRepository.numberOfSiblings!!, data!!.get("t_sister")!! as String),
                data!!.get("m_sister") as String?)
    }

    override fun onTSisterSelected(data: StaticData?) {
        view!!.showFamilyValuesError(data!!.label)
        this.data!!.setMSister(data.value)
    }

    override fun showStateList() {
        registrationDbRepository.getAllIndianStatesAsync(object : LookupAsyncRepository.Callback2<List<State>>() {
            override fun onSuccess(operationId: String, list: List<State>?) {
                if (isViewAttached()) {
                    view!!.showNativeStateOptions(list, data!!.getNativeState())
                }
            }

            override fun onFailure(error: Throwable) {
            }
        })
    }

    override fun onTBrotherSelected(data: StaticData?) {
        // Same early return as for t_brother: an unchanged t_sister keeps m_sister.
        if (this.data!!.get("t_sister") != null) {
            val t_sis = this.data!!.get("t_sister") as String?
            if (t_sis.equals(data!!.value, ignoreCase = true)) {
                return
            }
        }
        view!!.showFamilyStatusError(data!!.label)
        this.data!!.setTSister(data.value)
        // m_sister depends on t_sister's limit, so it is reset whenever t_sister changes.
        this.data!!.clearMSister()
        view!!.showFamilyValuesError("")
        if (RegistrationChecks.isZeroValue(data.value)) {
            view!!.hideIncomeList()
        } else {
            view!!.clearErrors()
        }
    }

    override fun showMSisterList() {
        // "51" is the same value isIndiaCode matches.
        registrationDbRepository.getAnnualIncomeAsync("51", object : LookupAsyncRepository.Callback2<List<Income>>() {
            override fun onSuccess(operationId: String, list: List<Income>?) {
                if (isViewAttached()) {
                    view!!.showIncomeOptions(list, this@FamilyDetailsPresenter.data!!.get("family_income") as String?)
                }
            }

            override fun onFailure(error: Throwable) {
            }
        })
    }

    override fun onMotherOccSelected(data: StaticData?) {
        view!!.showTSisterError(data!!.label)
        this.data!!.setMotherOcc(data.value)
    }

    override fun onNativeStateSelected(item: State?) {
        view!!.showIncomeError(item!!.label)
        data!!.setNativeState(item.value)
        view!!.showNativeCityField()
        updateNativeLocationView()
    }

    override fun showFamilyStatusList() {
        view!!.showFamilyStatusOptions(staticDataRepository.familyStatus, data!!.get("family_status") as String?)
    }

    override fun showFamilyTypeList() {
        view!!.showFamilyTypeOptions(staticDataRepository.familyType, data!!.get("family_type") as String?)
    }

    override fun onNativeCountrySelected(item: Country?) {
        view!!.showTBrotherError(item!!.label)
        val data = this.data!!
        data.setNativeCountry(item.value.toString())
        if (RegistrationChecks.isIndiaCode(item.value.toString())) {
            view!!.hideGothraList()
        } else {
            view!!.hideProgress3()
            view!!.showSubmitProgress()
            view!!.showIncomeError("")
            view!!.showFamilyBackError("")
            // For a country that isIndiaCode rejects, city, state and ancestral origin are cleared
            // so values from an earlier selection do not remain.
            data.clearNativeCity()
            data.clearNativeState()
            data.clearAncestralOrigin()
            view!!.hideNativeStateList()
            view!!.showMBrotherError("")
        }
        // Runs for both branches so the view reflects whether state and city are still needed.
        updateNativeLocationView()
    }

    override fun onFamilyStatusSelected(data: StaticData?) {
        view!!.showGothraError(data!!.label)
        this.data!!.setFamilyStatus(data.value)
    }

    override fun showCountryList() {
        registrationDbRepository.getAllCountriesAsync(object : LookupAsyncRepository.Callback2<List<Country>>() {
            override fun onSuccess(operationId: String, list: List<Country>?) {
                if (isViewAttached()) {
                    view!!.showNativeCountryOptions(list, this@FamilyDetailsPresenter.data!!.getNativeCountry())
                }
            }

            override fun onFailure(error: Throwable) {
            }
        })
    }

    override fun onGothraEntered(gothra: String?) {
        view!!.showFamilyIncomeError(gothra)
        data!!.setGothra(gothra)
    }

    override fun onFamilyIncomeSelected(item: Income?) {
        view!!.showFamilyTypeError(item!!.label)
        data!!.setFamilyIncome(item.value)
    }

    override fun onFamilyValuesSelected(data: StaticData?) {
        this.data!!.setFamilyValues(data!!.value)
        view!!.showNativeCountryError(data.label)
    }
}
