/*
 * Declares synchronous lookups of profile field data that return results directly: lists for
 * pickers, and single items matched by a name, id or value. Every return type is nullable except
 * both forms of getWorkAreasByEmployedIn, so callers must handle null as well as an empty list. A
 * Callback2 type is declared here, but no method in this interface takes it. getFeedBackOPtions is
 * overloaded, and its Boolean form returns FeedbackChild items instead of Feedback.
 */
package com.telmelia.android.api

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.City
import com.telmelia.android.models.Country
import com.telmelia.android.models.Education
import com.telmelia.android.models.EmployedIn
import com.telmelia.android.models.Feedback
import com.telmelia.android.models.FeedbackChild
import com.telmelia.android.models.Height
import com.telmelia.android.models.Hobby
import com.telmelia.android.models.Income
import com.telmelia.android.models.Jamaat
import com.telmelia.android.models.MotherTongue
import com.telmelia.android.models.Occupation
import com.telmelia.android.models.OccupationGrouping
import com.telmelia.android.models.Religion
import com.telmelia.android.models.Sect
import com.telmelia.android.models.State
import com.telmelia.android.models.SubCaste
import com.telmelia.android.models.SubcasteCasteEquivalent

/**
 * Synchronous lookups of profile field data.
 */
interface LookupRepository {

    // Nested Callback2 — lookup data callbacks
    interface Callback2<V> {
        /**
         * This Callback2 is a separate type from the ones in LookupAsyncRepository and
         * SearchFilterRepository, even though all three declare the same members.
         */
        fun onSuccess(key: String, data: V)
        fun onFailure(error: Throwable?)
    }

    // Country
    fun getCountry(countryId: Int): List<Country>?
    fun getCountryDao(key: String?): Country?
    fun getCountryWith(name: String?): Country?
    fun getCountryCityList(value: String?): List<City>?

    // State / City
    fun getIndianState(countryId: Int): List<State>?
    fun getCityWith(name: String?): City?
    fun getStateCityList(value: String?, countryId: Int): List<City>?
    fun getIncomeList(value: String?): List<Income>?
    fun getIncomeWith(value: String?): Income?
    fun getIncomeWithForFirebase(value: String?): Income?

    // Religion & Caste
    fun getReligion(): List<Religion>?
    fun getReligionWith(name: String?): Religion?
    fun getAllCastesByReligion(religionValue: String?, includeSubcastes: Int, language: Int): List<FieldValue>?
    fun getSectList(sectFilter: String?, religionFilter: Int): List<Sect>?
    fun getSubCasteParentIDs(): List<String>?

    // Sub Caste
    fun getSubCasteList(casteId: String): List<SubCaste>?

    // Height
    fun getHeight(subcasteValue: Int): List<Height>?
    fun getHeightWith(heightText: String?): Height?

    // Hobbies
    fun getHobby(selectedValues: String?): List<Hobby>?

    // Education
    fun getEducationWith(degree: String?): Education?
    fun getDegreeList(degree: String?): List<Education>?
    fun getDegreeListNew(): List<Education>?
    fun getEducationDegreeType(type: String?): List<Education>?

    // Occupation
    fun getOccupationGroupingWith(id: String?): OccupationGrouping?
    fun getEmployedInList(): List<EmployedIn>?
    fun getWorkAreasByEmployedIn(): List<Occupation>
    /**
     * Overloads the no-argument form with a nullable togglingFor. Both forms return a non-null
     * list, so an empty list is the only way they can report that nothing matched.
     */
    fun getWorkAreasByEmployedIn(togglingFor: String?): List<Occupation>

    // Mother Tongue
    fun getMotherTongue(includeOthers: Boolean): List<MotherTongue>?
    fun getMotherTongueWith(id: String?): MotherTongue?

    // Jamaat
    fun getJamatList(): List<Jamaat>?

    // Sub Caste Caste Equivalent
    fun getSubcasteCasteEquivalents(): List<SubcasteCasteEquivalent>?

    // Feedback
    fun getFeedBackOPtions(): List<Feedback>?
    fun getFeedBackOPtions(isFeedback: Boolean): List<FeedbackChild>?
}
