/*
 * Declares option lookups for the search filter form: age, height, income, religion, caste, mother
 * tongue, country, city and occupation, mostly as RegistrationObjectItem lists. Many lookups come
 * in pairs: a synchronous form returning a nullable result, and an Async form delivering it to a
 * Callback2. The pairs differ in nullability. getCasteTagandValue takes selectedReligion as
 * String?, while getCasteAsync and getCasteTagandValueAsync require a non-null String. The
 * synchronous age, height and income lists may hold null elements, while their callbacks receive
 * lists of non-null items.
 */
package com.telmelia.android.api

import com.telmelia.android.models.CasteTagandValue
import com.telmelia.android.models.Income
import com.telmelia.android.models.RegistrationObjectItem
import com.telmelia.android.models.SearchAge
import com.telmelia.android.models.SearchCaste
import com.telmelia.android.models.SearchHeight
import com.telmelia.android.models.SearchIncome
import com.telmelia.android.models.SearchReligion

interface SearchFilterRepository {

    /**
     * A distinct type from the identically shaped Callback2 in LookupAsyncRepository and
     * LookupRepository, so callbacks written for those cannot be passed here.
     */
    interface Callback2<V> {
        fun onSuccess(key: String, data: V)
        fun onFailure(error: Throwable?)
    }

    fun getAgeList() : List<SearchAge?>?
    fun getAgeListAsync(resultCallback: Callback2<List<SearchAge>>?)
    /**
     * Only this method and getCasteAsync require a non-null callback; every other Async method
     * here accepts null.
     */
    fun getAllReligionRegistrationObjectItemAsync(lModelName: String?, resultCallback: Callback2<List<RegistrationObjectItem>>)
    fun getAllReligionsRegistrationObjectItem(lModelName: String?) : List<RegistrationObjectItem>?
    fun getAnnualIncome(minOrMax: Boolean, isRupess: Boolean, selectedIncome: String?) : List<SearchIncome>?
    fun getCaste(selectedReligion: String?, selectedCaste: String?) : List<RegistrationObjectItem>?
    fun getCasteAsync(selectedReligion: String, selectedCaste: String?, resultCallback: Callback2<List<RegistrationObjectItem>>)
    fun getCasteTagandValue(selectedReligion: String?, selectedCaste: String?) : CasteTagandValue?
    fun getCasteTagandValueAsync(selectedReligion: String, selectedCaste: String?, resultCallback: Callback2<CasteTagandValue>?)
    fun getCasteWith(value: String?) : SearchCaste?
    fun getCitiesAndStates(cityListTemp: String?, countryWId: String?, value_KEY: String?) : List<RegistrationObjectItem>?
    fun getCityListTempAsync(selectedCity: String, countryCodes: String?, resultCallback: Callback2<List<RegistrationObjectItem>>?)
    fun getCountryList(country: String?) : List<RegistrationObjectItem>?
    fun getCountryListAsync(selectCountry: String?, resultCallback: Callback2<List<RegistrationObjectItem>>?)
    fun getHeightList() : List<SearchHeight?>?
    fun getHeightListAsync(resultCallback: Callback2<List<SearchHeight>>?)
    /**
     * Returns Income items, whereas getIncomeList returns SearchIncome, so the two income lists
     * cannot be handled as one element type.
     */
    fun getIncomeDollarList() : List<Income?>?
    fun getIncomeDollarListAsync(resultCallback: Callback2<List<Income>>?)
    fun getIncomeList() : List<SearchIncome?>?
    fun getIncomeListAsync(resultCallback: Callback2<List<SearchIncome>>?)
    fun getMotherTongue(motherTongue: String?) : List<RegistrationObjectItem>?
    fun getMotherTongueAsync(motherTongue: String?, resultCallback: Callback2<List<RegistrationObjectItem>>?)
    fun getMuslimCaste(isMuslim: String?, selectedMuslimCast: String?) : List<RegistrationObjectItem>?
    fun getOccupationList(selectedOccupation: String?) : List<RegistrationObjectItem>?
    fun getReligionWith(value: String?) : SearchReligion?
}
