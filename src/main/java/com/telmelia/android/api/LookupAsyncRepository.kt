package com.telmelia.android.api

import com.telmelia.android.models.Caste
import com.telmelia.android.models.City
import com.telmelia.android.models.CityPincode
import com.telmelia.android.models.Country
import com.telmelia.android.models.Education
import com.telmelia.android.models.EmployedIn
import com.telmelia.android.models.Height
import com.telmelia.android.models.Income
import com.telmelia.android.models.Jamaat
import com.telmelia.android.models.MotherTongue
import com.telmelia.android.models.Occupation
import com.telmelia.android.models.OccupationGrouping
import com.telmelia.android.models.RegistrationObjectItem
import com.telmelia.android.models.Religion
import com.telmelia.android.models.Sect
import com.telmelia.android.models.State
import com.telmelia.android.models.SubCaste
import com.telmelia.android.models.SubcasteCasteEquivalent
import java.util.ArrayList

/**
 * Lookups of registration field data, mostly delivered through callbacks.
 */
interface LookupAsyncRepository {

    /**
     * This is a distinct nested type from the Callback2 in LookupRepository and
     * SearchFilterRepository, though all three share one shape.
     */
    interface Callback2<V> {
        fun onSuccess(key: String, data: V?)
        fun onFailure(error: Throwable?)
    }

    /**
     * Takes an Int key and two version numbers, unlike the String keys used elsewhere here.
     */
    fun getAllCastesByReligionAsync(key: Int, lookupVersion: Int, version: Int, callback: Callback2<List<RegistrationObjectItem>>)

    fun getAllCountriesAsync(callback: Callback2<List<Country>>)

    fun getAllIndianStatesAsync(callback: Callback2<List<State>>)

    fun getAllReligionsAsync(callback: Callback2<List<Religion>>)

    fun getAnnualIncomeAsync(key: String, callback: Callback2<List<Income>>)

    fun getCasteByValueAsync(key: String, callback: Callback2<Caste>)

    fun getCasteSubcasteEquivalentByValueAsync(key: String, value: String, callback: Callback2<SubcasteCasteEquivalent>)

    fun getCitiesForCountryAsync(key: String, callback: Callback2<List<City>>)

    fun getCitiesForIndianStateAsync(key: String, callback: Callback2<List<City>>)

    fun getCityForCountriesAsync(key: String, value: String, callback: Callback2<City>)

    fun getCityForIndianStateAsync(key: String, value: String, callback: Callback2<City>)

    /**
     * Not every call here is async. Methods without a Callback2 return their result directly, so
     * they block the caller until it is ready.
     */
    fun getCityListForCountry(key: String): List<City>

    fun getCityPincodeListAsync(callback: Callback2<List<CityPincode>>)

    fun getCountriesExceptIndia(): List<Country>

    fun getCountryByValueAsync(key: String, callback: Callback2<Country>)

    fun getDegreeListNewAsync(callback: Callback2<List<Education>>)

    fun getEducationByValueAsync(key: String, callback: Callback2<Education>)

    fun getEducationListByTypeAsync(key: String, callback: Callback2<List<Education>>)

    /**
     * The return type is non-null, so an unmatched androidId cannot be signalled with null.
     */
    fun getEmployedInByValue(androidId: String): EmployedIn

    fun getEmployedInList(): List<EmployedIn>

    fun getFamilyBasedStateList(): List<State>

    fun getHeightByValueAsync(key: String, callback: Callback2<Height>)

    fun getHeightListAsync(callback: Callback2<List<Height>>)

    fun getHighestEducationAsync(key: String, callback: Callback2<List<RegistrationObjectItem>>)

    fun getHighestEducationListAsync(callback: Callback2<List<Education>>)

    fun getIncomeByValueAsync(key: String, callback: Callback2<Income>)

    fun getIndianStateByValueAsync(key: String, callback: Callback2<State>)

    fun getJammatByValueAsync(key: String, callback: Callback2<Jamaat>)

    fun getJammatListAsync(callback: Callback2<List<Jamaat>>)

    fun getMotherTongueAsync(key: String, callback: Callback2<List<RegistrationObjectItem>>)

    fun getMotherTongueByValueAsync(key: String, callback: Callback2<MotherTongue>)

    fun getMotherTongueListAsync(callback: Callback2<List<MotherTongue>>)

    /**
     * Also non-null, unlike its async twin, whose callback offers onFailure.
     */
    fun getOccupationByValue(key: String): Occupation

    fun getOccupationByValueAsync(key: String, callback: Callback2<Occupation>)

    /**
     * Named ByValue but takes no key and returns a list.
     */
    fun getOccupationGroupByValue(): List<OccupationGrouping>

    fun getReligionByValueAsync(key: String, callback: Callback2<Religion>)

    fun getSectByValueAsync(key: String, callback: Callback2<Sect>)

    fun getSectCasteListAsync(key: String, callback: Callback2<List<Caste>>)

    fun getSectListAsync(key: String, callback: Callback2<List<Sect>>)

    fun getStateCityList(key: String): List<City>

    /**
     * Returns a mutable java.util.ArrayList, the only list here not typed as a read-only List.
     */
    fun getStateList(): ArrayList<State>

    fun getSubCasteList(key: String): List<SubCaste>

    fun getSubCasteListAsync(key: String, callback: Callback2<List<SubCaste>>)

    fun getSubCasteParentIDsAsync(callback: Callback2<List<String>>)

    fun getSubcasteByValueAsync(key: String, callback: Callback2<SubCaste>)

    /**
     * Has no Async suffix, yet it delivers its result through a callback.
     */
    fun getSubcasteCasteEquivalents(callback: Callback2<List<SubcasteCasteEquivalent>>)

    fun getWorkAreas(): List<Occupation>

    fun getWorkAreasByEmployedIn(key: String): List<Occupation>

    /**
     * The callback comes before the key here, the reverse of every other async method in this
     * interface.
     */
    fun getWorkAreasByEmployedInAsync(callback: Callback2<List<Occupation>>, key: String)
}
