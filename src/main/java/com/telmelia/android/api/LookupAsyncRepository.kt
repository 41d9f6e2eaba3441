/*
 * Declares lookups of registration reference data such as religions, castes, locations, education,
 * income, height and occupations. Most methods return nothing and report through a Callback2,
 * whose onSuccess receives a key string with the data and whose onFailure receives a possibly null
 * Throwable. A few methods and properties, such as getCityListForCountry, stateList and
 * getWorkAreasByEmployedIn, hand back their results directly. No shared state or call order is
 * declared here.
 */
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
     * LookupRepository and SearchFilterRepository each declare their own Callback2 with these same
     * two methods. The three are distinct types, so an object implementing one cannot be passed
     * where another is expected.
     */
    interface Callback2<V> {
        fun onSuccess(key: String, data: V)
        /**
         * The error is nullable, so a handler cannot assume it has a Throwable to log or rethrow.
         */
        fun onFailure(error: Throwable?)
    }

    fun getAllCastesByReligionAsync(id: Int, tongueId: Int, casteValue: Int, resultCallback: Callback2<List<RegistrationObjectItem>>)
    fun getAllCountriesAsync(resultCallback: Callback2<List<Country>>)
    fun getAllIndianStatesAsync(resultCallback: Callback2<List<State>>)
    fun getAllReligionsAsync(resultCallback: Callback2<List<Religion>>)
    fun getAnnualIncomeAsync(casteValue: String?, resultCallback: Callback2<List<Income>>)
    /**
     * resultCallback is nullable here, as in most methods of this interface, so a caller may pass
     * null. The type does not say whether the lookup still runs without one.
     */
    fun getCasteByValueAsync(value: String?, resultCallback: Callback2<Caste>?)
    /**
     * The success data is itself nullable, so the type lets a missing match arrive as onSuccess
     * with null rather than as onFailure. The same holds for the City?, Country?, Income? and
     * Sect? lookups below.
     */
    fun getCasteSubcasteEquivalentByValueAsync(value: String?, subcaste: String?, resultCallback: Callback2<SubcasteCasteEquivalent?>?)
    fun getCitiesForCountryAsync(countryCode: String?, resultCallback: Callback2<List<City>>)
    fun getCitiesForIndianStateAsync(stateCode: String?, resultCallback: Callback2<List<City>>)
    fun getCityForCountriesAsync(countryCode: String?, cityValue: String?, resultCallback: Callback2<City?>?)
    fun getCityForIndianStateAsync(cityValue: String?, stateCode: String?, resultCallback: Callback2<City>?)
    /**
     * Returns its list directly and non-null, as do getStateCityList, getSubCasteList and
     * getWorkAreasByEmployedIn. The caller's thread therefore waits for however long the
     * implementation takes.
     */
    fun getCityListForCountry(valueList: String?) : List<City>
    fun getCityPincodeListAsync(resultCallback: Callback2<List<CityPincode>>?)
    val countriesExceptIndia: List<Country>
    fun getCountryByValueAsync(countryValue: String?, resultCallback: Callback2<Country?>)
    fun getDegreeListNewAsync(resultCallback: Callback2<List<Education>>?)
    fun getEducationByValueAsync(value: String?, resultCallback: Callback2<Education>?)
    fun getEducationListByTypeAsync(type: String?, resultCallback: Callback2<List<Education>>?)
    fun getEmployedInByValue(value: String?) : EmployedIn
    val employedInList: List<EmployedIn>
    /**
     * Exposed as a MutableList, so a holder can add or remove entries. Whether other readers see
     * those edits depends on whether the implementation hands out a shared list.
     */
    val familyBasedStateList: MutableList<State>
    fun getHeightByValueAsync(value: String?, resultCallback: Callback2<Height>?)
    fun getHeightListAsync(resultCallback: Callback2<List<Height>>)
    fun getHighestEducationAsync(selectedEducation: String?, resultCallback: Callback2<List<RegistrationObjectItem>>)
    fun getHighestEducationListAsync(resultCallback: Callback2<List<Education>>?)
    fun getIncomeByValueAsync(value: String?, resultCallback: Callback2<Income?>?)
    fun getIndianStateByValueAsync(value: String?, resultCallback: Callback2<State>?)
    fun getJammatByValueAsync(value: String?, resultCallback: Callback2<Jamaat>?)
    fun getJammatListAsync(resultCallback: Callback2<List<Jamaat>>?)
    fun getMotherTongueAsync(tongueSelect: String?, resultCallback: Callback2<List<RegistrationObjectItem>>)
    fun getMotherTongueByValueAsync(value: String?, resultCallback: Callback2<MotherTongue>?)
    fun getMotherTongueListAsync(resultCallback: Callback2<List<MotherTongue>>?)
    fun getOccupationByValue(value: String?) : Occupation
    fun getOccupationByValueAsync(value: String?, resultCallback: Callback2<Occupation>?)
    val occupationGroupByValue: List<OccupationGrouping>
    fun getReligionByValueAsync(value: String?, resultCallback: Callback2<Religion>?)
    fun getSectByValueAsync(value: String?, resultCallback: Callback2<Sect?>?)
    fun getSectCasteListAsync(id: String?, resultCallback: Callback2<List<Caste>>?)
    fun getSectListAsync(id: String?, resultCallback: Callback2<List<Sect>>?)
    fun getStateCityList(stateID: String?) : List<City>
    /**
     * Typed as the concrete ArrayList rather than List, which also leaves it open to mutation by
     * callers.
     */
    val stateList: ArrayList<State>
    fun getSubCasteList(id: String?) : List<SubCaste>
    fun getSubCasteListAsync(id: String?, resultCallback: Callback2<List<SubCaste>>)
    fun getSubCasteParentIDsAsync(resultCallback: Callback2<List<String>>)
    fun getSubcasteByValueAsync(value: String?, resultCallback: Callback2<SubCaste>?)
    fun getSubcasteCasteEquivalents(resultCallback: Callback2<List<SubcasteCasteEquivalent>>?)
    val workAreas: MutableList<Occupation>
    fun getWorkAreasByEmployedIn(employedIn: String?) : List<Occupation>
    /**
     * Unlike the other Async methods, the callback comes first and employedIn second, so
     * positional calls must follow this order.
     */
    fun getWorkAreasByEmployedInAsync(resultCallback: Callback2<List<Occupation>>?, employedIn: String?)
}
