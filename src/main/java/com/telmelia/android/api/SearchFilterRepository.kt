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
     * Another copy of the Callback2 shape, not interchangeable with the other repositories' nested
     * types.
     */
    interface Callback2<V> {
        fun onSuccess(key: String, data: V)
        fun onFailure(error: Throwable?)
    }

    fun getAllReligionRegistrationObjectItemAsync(key: String, callback: Callback2<List<RegistrationObjectItem>>)

    fun getAgeList(): List<SearchAge>

    fun getAgeListAsync(callback: Callback2<List<SearchAge>>)

    /**
     * ver and the result are nullable here, while getCitiesAndStates requires a non-null ver.
     */
    fun getAllReligionsRegistrationObjectItem(ver: String?): List<RegistrationObjectItem>?

    fun getAnnualIncome(currency: Boolean, desiredQuality: Boolean, country: String?): List<SearchIncome>

    fun getCaste(key: String, filterName: String?): List<RegistrationObjectItem>

    fun getCasteAsync(key: String, filterName: String?, callback: Callback2<List<RegistrationObjectItem>>)

    fun getCasteTagandValue(key: String, summary: String): CasteTagandValue

    /**
     * summary is nullable here but non-null in the synchronous getCasteTagandValue.
     */
    fun getCasteTagandValueAsync(key: String, summary: String?, callback: Callback2<CasteTagandValue>)

    fun getCasteWith(key: String): SearchCaste

    fun getCitiesAndStates(ver: String, key: String, filterName: String): List<RegistrationObjectItem>

    fun getCityListTempAsync(key: String, filterName: String, callback: Callback2<List<RegistrationObjectItem>>)

    fun getCountryList(filterName: String): List<RegistrationObjectItem>?

    fun getCountryListAsync(key: String, callback: Callback2<List<RegistrationObjectItem>>)

    fun getHeightList(): List<SearchHeight>

    fun getHeightListAsync(callback: Callback2<List<SearchHeight>>)

    /**
     * The only dollar variant; it yields Income models rather than SearchIncome.
     */
    fun getIncomeDollarListAsync(callback: Callback2<List<Income>>)

    fun getIncomeList(): List<SearchIncome>

    fun getIncomeListAsync(callback: Callback2<List<SearchIncome>>)

    /**
     * This sync version accepts a null key and has a nullable result, while the async twin
     * requires a key.
     */
    fun getMotherTongue(key: String?): List<RegistrationObjectItem>?

    fun getMotherTongueAsync(key: String, callback: Callback2<List<RegistrationObjectItem>>)

    fun getMuslimCaste(key: String, filterName: String?): List<RegistrationObjectItem>

    fun getOccupationList(key: String): List<RegistrationObjectItem>

    fun getReligionWith(key: String): SearchReligion

    companion object
}
