package com.telmelia.android.registration.regnew.family

import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.models.City
import com.telmelia.android.models.Country
import com.telmelia.android.models.Income
import com.telmelia.android.models.State
import com.telmelia.android.registration.commons.RegistrationFormView

/**
 * View contract for the family step. Each field has an error method that takes a display message.
 * Fields with a fixed choice list also have an options method that takes the items plus a nullable
 * string for that field.
 */
interface FamilyView : RegistrationFormView<FamilyData> {
    fun showAncestralOriginError(string: String)

    fun showAncestralOriginOptions(hidden: List<StaticData>, ancestral_origin: String?)

    fun showFamilyBackError(string: String)

    fun hideLoading2()

    fun showFamilyBackOptions(hidden: List<StaticData>, family_back: String?)

    fun showFamilyIncomeError(string: String)

    fun hideProgress3()

    fun showFamilyValuesError(string: String)

    fun showFamilyValuesOptions(hidden: List<StaticData>, family_values: String?)

    fun showGothraError(string: String)

    fun showIncomeOptions(incomes: List<Income>, family_income: String?)

    fun showFamilyStatusError(string: String)

    fun showFamilyStatusOptions(hidden: List<StaticData>, family_status: String?)

    fun showFamilyTypeError(string: String)

    fun showFamilyTypeOptions(hidden: List<StaticData>, family_type: String?)

    fun showMSisterError(string: String)

    fun showMBrotherError(string: String)

    fun showMBrotherOptions(hidden: List<StaticData>, m_brother: String?)

    fun showMotherOccError(string: String)

    fun showMotherOccOptions(hidden: List<StaticData>, income: String?)

    fun showNativeCityError(string: String)

    fun showNativeCityOptions(cities: List<City>, income: String?)

    fun showNativeCountryError(string: String)

    fun showNativeCountryOptions(nativeCountries: List<Country>, native_country: String?)

    fun showNativeStateError(string: String)

    fun showNativeStateOptions(states: List<State>, native_state: String?)

    fun showTBrotherError(string: String)

    fun showTBrotherOptions(hidden: List<StaticData>, t_brother: String?)

    fun showTSisterError(string: String)

    fun showTSisterOptions(hidden: List<StaticData>, t_sister: String?)

    /**
     * Only some lists have a matching hide method here. Nothing in this contract hides the others.
     */
    fun hideNativeStateList()

    fun hideNativeCityList()

    fun hideFamilyTypeList()

    fun hideIncomeList()

    fun hideGothraList()

    fun hideMBrotherList()

    fun hideMSisterList()

    fun clearErrors()

    /**
     * Submit progress has its own show/hide pair, separate from hideLoading2 and hideProgress3.
     */
    fun showSubmitProgress()

    fun hideSubmitProgress()
}
