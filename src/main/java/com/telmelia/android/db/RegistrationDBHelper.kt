/*
 * Builds lookup data for castes, religions, places, incomes, education, heights, mother tongues,
 * sects and occupations from the static-data tables behind StaticDataDBHelper, using ORMLite DAOs.
 * Most lookups come in pairs. The blocking version catches database errors, reports them to the
 * crash reporter and returns an empty list, a blank model or null. The Async version runs the same
 * query through AsyncDBUtils and passes the result or the error to a LookupAsyncRepository
 * callback. Several builders turn rows into RegistrationObjectItem lists, mark the entries named
 * in a comma-separated selection string, and insert group-header or separator rows. The only
 * mutable state is the important-caste list, which loadImportantCasteFromJson reads once from a
 * JSON asset and the caste builders then reuse.
 */
package com.telmelia.android.db

import android.text.TextUtils
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.RawRowMapper
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.AsyncDBUtils
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.Caste
import com.telmelia.android.models.City
import com.telmelia.android.models.CityPincode
import com.telmelia.android.models.Country
import com.telmelia.android.models.Education
import com.telmelia.android.models.EmployedIn
import com.telmelia.android.models.Height
import com.telmelia.android.models.ImportantCasteRow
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
import com.telmelia.android.backup.OccupationBackup
import com.telmelia.android.utils.StreamUtils
import org.json.JSONArray
import org.json.JSONException
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.sql.SQLException
import java.util.concurrent.Callable

/**
 * Singleton with a private constructor, so every caller reaches the same instance through the
 * companion. Because the helper holds no DAO of its own and reads staticDBHelper on each call, one
 * long-lived instance keeps working after the static database is replaced.
 */
class RegistrationDBHelper private constructor() : LookupAsyncRepository {

    /**
     * Two ways to reach the one instance: the lazily created property and getInstance, which
     * returns that same property. Kotlin's default lazy initialisation is synchronised, so
     * concurrent first calls still produce a single object.
     */
    companion object {
        private var mDbHelper: RegistrationDBHelper? = null

        /** Returns a single instance of class.  */
        @get:JvmName("instance")
        val instance: RegistrationDBHelper by lazy { RegistrationDBHelper() }

        /** The same instance as [instance], for the callers that ask for it by this name. */
        @JvmStatic
        fun getInstance(): RegistrationDBHelper = instance
    }

    /**
     * Holds the important-caste rows for every mother tongue at once. It stays null until
     * loadImportantCasteFromJson succeeds in creating it and is never cleared afterwards, so the
     * asset is parsed at most once per process. The caste builders filter it by tongue each time
     * they run.
     */
    private var mImportantCasteList: MutableList<ImportantCasteRow>? = null
    // Read on each use: SplashDataLoader closes and replaces the helper when it reseeds telmelia.db.
    val staticDBHelper: StaticDataDBHelper get() = StaticDataDBHelper.getHelper()
    /**
     * Each row holds an id, a display name and a code string, in that order.
     */
    private val mImpCityData = arrayOf(
            arrayOf("213", "New Delhi", "DE00"),
            arrayOf("268", "Mumbai", "MH04"),
            arrayOf("361", "Bangalore", "KA02"),
            arrayOf("305", "Hyderabad/Secunderabad", "AP03"),
            arrayOf("250", "Pune/ Chinchwad", "MH08"),
            arrayOf("345", "Chennai", "TN02"),
            arrayOf("283", "Kolkata", "WB05"))
    /**
     * Each row holds an id and a country name. "51" is the India row and "128" the United States
     * row, the same literals that the income, country and city lookups below test against.
     */
    private val mImpCountryData = arrayOf(
            arrayOf("7", "Australia"),
            arrayOf("22", "Canada"),
            arrayOf("51", "India"),
            arrayOf("88", "Pakistan"),
            arrayOf("125", "United Arab Emirates"),
            arrayOf("126", "United Kingdom"),
            arrayOf("128", "United States"))

    /**
     * Builds the caste picker for one parent religion id. It returns null, not an empty list, when
     * no caste has that parent or the query throws SQLException. For example, with id 1, tongueId
     * 5 and two important rows for tongue 5, the result is the two important rows, then the "--
     * More" separator, then every caste of religion 1. The caste matching casteValue is marked
     * selected in both places it appears.
     */
    fun getAllCastesByReligion(id: Int, tongueId: Int, casteValue: Int): MutableList<RegistrationObjectItem>? {
        // The important list must be loaded before the loop below reads it. The argument plays no
        // part in what is loaded, because the whole file is read and filtering by tongue happens
        // here.
        loadImportantCasteFromJson(tongueId)
        var castes: ArrayList<RegistrationObjectItem>? = null

        try {
            val list = staticDBHelper.casteDao.queryForEq("parent", id)
            for (caste in list) {
                // The header block sits inside the first pass of the loop, so the important rows
                // and the separator are added once, before the first regular caste. They are never
                // added when the query returns no castes.
                if (castes == null) {
                    castes = ArrayList(list.size)

                    if (mImportantCasteList != null) {
                        // Important castes are only prepended for parent id 1. Any other religion
                        // gets the plain list even when important rows exist for the tongue.
                        if (mImportantCasteList!!.size > 0 && id == 1) {
                            for (row in mImportantCasteList!!) {
                                // The tongue id is compared as text against the string read from
                                // JSON, so "5" matches tongue 5 but "05" would not.
                                if (row.mTongueId == tongueId.toString()) {
                                    val item = RegistrationObjectItem()
                                    // toInt throws NumberFormatException on a non-numeric id from
                                    // the asset. Only SQLException is caught below, so that
                                    // exception reaches the caller.
                                    item.idA = row.casteId.toInt()
                                    item.valueA = row.casteName
                                    item.isImpValue = true
                                    if (casteValue.toString() == row.casteId) {
                                        item.isSelectedValue = true
                                    }
                                    castes.add(item)
                                }
                            }

                            // The separator is added only when at least one important row matched
                            // the tongue. idA 0 and isGroupValue mark it as a header rather than a
                            // choosable caste.
                            if (castes.size != 0) {
                                val item = RegistrationObjectItem()
                                item.idA = 0
                                item.valueA = "-- More"
                                item.isGroupValue = true
                                castes.add(item)
                            }
                        }
                    }
                }
                // Every caste under the parent is added in query order, including any that already
                // appeared among the important rows above.
                val item = RegistrationObjectItem()
                if (caste.value == casteValue) {
                    item.isSelectedValue = true
                }

                item.idA = caste.value
                item.valueA = caste.label
                castes.add(item)
            }
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getAllCastesByReligion " + e.message, e.cause))
        }

        return castes
    }

    /**
     * Same list shape as getAllCastesByReligion. The important-caste asset is loaded on the
     * calling thread before the query is handed to AsyncDBUtils, so the success listener can rely
     * on mImportantCasteList already being read.
     */
    override fun getAllCastesByReligionAsync(id: Int, tongueId: Int, casteValue: Int, resultCallback: LookupAsyncRepository.Callback2<List<RegistrationObjectItem>>) {
        loadImportantCasteFromJson(tongueId)
        // Only the caste query runs in the Callable. Building the items happens in the success
        // listener.
        AsyncDBUtils.execute(Callable<List<Caste>> { staticDBHelper.casteDao.queryForEq("parent", id) }, object : OnDbOperationCompletionListener<List<Caste>> {
            override fun onDbOperationSuccess(operationId: String, casteList: List<Caste>) {
                var castes: ArrayList<RegistrationObjectItem>? = null

                for (caste in casteList) {
                    if (castes == null) {
                        castes = ArrayList<RegistrationObjectItem>(casteList.size)

                        if (mImportantCasteList != null) {
                            if (mImportantCasteList!!.size > 0 && id == 1) {
                                for (row in mImportantCasteList!!) {
                                    if (row.mTongueId == tongueId.toString()) {
                                        val item = RegistrationObjectItem()
                                        item.idA = row.casteId.toInt()
                                        item.valueA = row.casteName
                                        item.isImpValue = true
                                        if (casteValue.toString() == row.casteId) {
                                            item.isSelectedValue = true
                                        }
                                        castes.add(item)
                                    }
                                }

                                if (castes.size != 0) {
                                    val item = RegistrationObjectItem()
                                    item.idA = 0
                                    item.valueA = "-- More"
                                    item.isGroupValue = true
                                    castes.add(item)
                                }
                            }
                        }
                    }
                    val item = RegistrationObjectItem()
                    if (caste.value == casteValue) {
                        item.isSelectedValue = true
                    }

                    item.idA = caste.value
                    item.valueA = caste.label
                    castes.add(item)
                }
                // castes is still null here when no caste has this parent; that answers an empty list.
                resultCallback.onSuccess(operationId, castes.orEmpty())
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback.onFailure(error)
            }
        })
    }

    /**
     * Catches any Exception, not just SQLException, so failures of any kind yield an empty list.
     */
    val allCountries: List<Country>
        get() {
            try {
                return staticDBHelper.countryDao.queryForAll()
            } catch (e: Exception) {
                JS.instance.factory.crashReporter.logException(
                        Exception("TelmeliaDBException: RegistrationDBHelper getAllCountries " + e.message, e.cause))
            }

            return emptyList()
        }

    /**
     * Passes the DAO result through unchanged; query errors arrive at onFailure.
     */
    override fun getAllCountriesAsync(resultCallback: LookupAsyncRepository.Callback2<List<Country>>) {

        AsyncDBUtils.execute(Callable<List<Country>> { staticDBHelper.countryDao.queryForAll() }, object : OnDbOperationCompletionListener<List<Country>> {
            override fun onDbOperationSuccess(operationId: String, countries: List<Country>) {
                resultCallback.onSuccess(operationId, countries)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback.onFailure(error)
            }
        })
    }

    /**
     * Expression body: the try yields the DAO list, and the catch yields an empty list after
     * logging.
     */
    val allIndianStates: List<State>
        get() =
            try {
                staticDBHelper.stateDao.queryForAll()
            } catch (e: SQLException) {
                JS.instance.factory.crashReporter.logException(
                        Exception("TelmeliaDBException: RegistrationDBHelper getAllIndianStates " + e.message, e.cause))
                emptyList<State>()
            }

    override fun getAllIndianStatesAsync(resultCallback: LookupAsyncRepository.Callback2<List<State>>) {

        AsyncDBUtils.execute(Callable<List<State>> { staticDBHelper.stateDao.queryForAll() }, object : OnDbOperationCompletionListener<List<State>> {
            override fun onDbOperationSuccess(operationId: String, states: List<State>) {
                resultCallback.onSuccess(operationId, states)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback.onFailure(error)
            }
        })
    }

    /**
     * Returns a fresh empty ArrayList on SQLException; otherwise the DAO list as queried.
     */
    val allReligions: List<Religion>
        get() =
            try {
                staticDBHelper.religionDao.queryForAll()
            } catch (e: SQLException) {
                JS.instance.factory.crashReporter.logException(
                        Exception("TelmeliaDBException: RegistrationDBHelper getAllReligions " + e.message, e.cause))
                ArrayList(0)
            }

    override fun getAllReligionsAsync(resultCallback: LookupAsyncRepository.Callback2<List<Religion>>) {

        AsyncDBUtils.execute(Callable<List<Religion>> { staticDBHelper.religionDao.queryForAll() }, object : OnDbOperationCompletionListener<List<Religion>> {
            override fun onDbOperationSuccess(operationId: String, religions: List<Religion>) {
                resultCallback.onSuccess(operationId, religions)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback.onFailure(error)
            }
        })
    }

    /**
     * Wraps every religion row as a RegistrationObjectItem, filling both the A fields and
     * value/label. Selection comes from a comma-separated string. Returns null when there are no
     * religion rows or the query fails.
     */
    fun getAllReligionsRegistrationObjectItem(religionSelect: String): MutableList<RegistrationObjectItem>? {
        // Loads the important-caste list as a side effect; nothing in this method reads it.
        loadImportantCasteFromJson(0)
        var religions: ArrayList<RegistrationObjectItem>? = null
        val selectedReligion: Array<String>

        // For example, "1,3" yields ["1", "3"] and "2" yields ["2"]. The pieces are not trimmed,
        // so "1, 3" yields " 3", which matches no religion.
        selectedReligion = if (religionSelect.contains(","))
            religionSelect.split(",").toTypedArray()
        else
            arrayOf(religionSelect)

        try {
            val list = staticDBHelper.religionDao.queryForAll()
            for (religion in list) {
                if (religions == null) {
                    religions = ArrayList(list.size)
                }
                val item = RegistrationObjectItem()
                for (selectedValue in selectedReligion) {
                    // A selected value equal to the religion placeholder string, compared ignoring
                    // case, never marks anything. The string resolver is called again on every
                    // inner pass.
                    if (!selectedValue.equals(JS.instance.factory.stringResolver.getString(R.string.religion), ignoreCase = true)) {
                        if (selectedValue == religion.value.toString()) {
                            item.isSelectedValue = true
                        }
                    }
                }

                // idA and value carry the same number, as Int and as text. Adapters reading either
                // field see the same religion.
                item.idA = religion.value
                item.valueA = religion.label
                item.value = religion.value.toString()
                item.label = religion.label
                religions.add(item)
            }
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getAllReligionsRegistrationObjectItem " + e.message, e.cause))
        }

        return religions
    }

    /**
     * Async counterpart of getAllReligionsRegistrationObjectItem. It splits the selection on the
     * calling thread and returns an empty list, not null, when there are no rows.
     */
    fun getAllReligionsRegistrationObjectItemAsync(religionSelect: String, resultCallback: LookupAsyncRepository.Callback2<List<RegistrationObjectItem>>) {
        loadImportantCasteFromJson(0)
        val selectedReligion: Array<String>
        selectedReligion = if (religionSelect.contains(","))
            religionSelect.split(",").toTypedArray()
        else
            arrayOf(religionSelect)
        // Only the query runs through AsyncDBUtils. The selection array captured above is read in
        // the success listener.
        AsyncDBUtils.execute(Callable<List<Religion>> { staticDBHelper.religionDao.queryForAll() }, object : OnDbOperationCompletionListener<List<Religion>> {
            override fun onDbOperationSuccess(operationId: String, religionList: List<Religion>) {
                val religions = ArrayList<RegistrationObjectItem>(religionList.size)
                for (religion in religionList) {
                    val item = RegistrationObjectItem()
                    for (selectedValue in selectedReligion) {
                        if (!selectedValue.equals(JS.instance.factory.stringResolver.getString(R.string.religion), ignoreCase = true)) {
                            if (selectedValue == religion.value.toString()) {
                                item.isSelectedValue = true
                            }
                        }
                    }

                    item.idA = religion.value
                    item.valueA = religion.label
                    item.value = religion.value.toString()
                    item.label = religion.label
                    religions.add(item)
                }
                resultCallback.onSuccess(operationId, religions)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback.onFailure(error)
            }
        })
    }

    /**
     * All sub-caste rows, unfiltered. An empty list is returned after logging a SQLException.
     */
    val allSubcaste: List<SubCaste>
        get() {
            try {
                return staticDBHelper.subCasteDao.queryForAll()
            } catch (e: SQLException) {
                JS.instance.factory.crashReporter.logException(
                        Exception("TelmeliaDBException: RegistrationDBHelper getAllSubcaste " + e.message, e.cause))
            }

            return emptyList()
        }

    /**
     * Picks the income rows by the passed value. "-2" returns every row and "51" (India in
     * mImpCountryData) returns the RUPEES rows. Any other value, including null, returns the "No
     * Income" rows followed by the DOLLARS rows. An empty list is returned after a SQLException.
     */
    fun getAnnualIncome(casteValue: String?): MutableList<Income> {
        try {
            if ("-2".equals(casteValue, ignoreCase = true)) {
                return staticDBHelper.incomeDao.queryForAll()
            } else if ("51".equals(casteValue, ignoreCase = true)) {
                return staticDBHelper.incomeDao.queryForEq("type", "RUPEES")
            } else {
                // The "No Income" rows come first, and the dollar rows are appended to that same
                // list.
                val incomeList = staticDBHelper.incomeDao.queryForEq("label", "No Income")
                val dollar_incomeList = staticDBHelper.incomeDao.queryForEq("type", "DOLLARS")
                incomeList.addAll(dollar_incomeList)
                return incomeList
            }
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getAnnualIncome " + e.message, e.cause))
        }

        return ArrayList(0)
    }

    /**
     * Same three cases as getAnnualIncome. Outside "-2" and "51", two queries run separately and
     * the callback fires once, after both have succeeded. The result is then ordered with the "No
     * Income" rows first, whichever query finishes first. If either query fails, onFailure is
     * called and onSuccess is never called.
     */
    override fun getAnnualIncomeAsync(casteValue: String?, resultCallback: LookupAsyncRepository.Callback2<List<Income>>) {

        if ("-2".equals(casteValue, ignoreCase = true)) {
            AsyncDBUtils.execute(Callable<List<Income>> { staticDBHelper.incomeDao.queryForAll() }, object : OnDbOperationCompletionListener<List<Income>> {
                override fun onDbOperationSuccess(operationId: String, incomes: List<Income>) {
                    resultCallback.onSuccess(operationId, incomes)
                }

                override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                    resultCallback.onFailure(error)
                }
            })
        } else {
            // Defaults select the "No Income" rows. For "51" the single query is switched to the
            // RUPEES rows.
            var columnName = "label"
            var columnValue: Any? = "No Income"
            val incomeList = ArrayList<Income>()
            // counts the finished queries; the dollar query runs only outside India
            val result = intArrayOf(0)
            if ("51".equals(casteValue, ignoreCase = true)) {
                columnName = "type"
                columnValue = "RUPEES"
            }

            // This query is the only one for India; outside India it supplies the "No Income"
            // half.
            AsyncDBUtils.execute(Callable<List<Income>> { staticDBHelper.incomeDao.queryForEq(columnName, columnValue) }, object : OnDbOperationCompletionListener<List<Income>> {
                // Rows are inserted at index 0 so they lead the list even when the dollar rows
                // arrived first. For India the callback fires straight away; otherwise it waits
                // until the counter reaches 2.
                override fun onDbOperationSuccess(operationId: String, incomes: List<Income>) {
                    result[0]++
                    incomeList.addAll(0, incomes)
                    if ("51".equals(casteValue, ignoreCase = true) || result[0] == 2) {
                        resultCallback.onSuccess(operationId, incomeList)
                    }
                }

                override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                    resultCallback.onFailure(error)
                }
            })

            // The dollar query is started only outside India. Its rows are appended at the end,
            // and whichever listener raises the counter to 2 delivers the combined list.
            if (!"51".equals(casteValue, ignoreCase = true)) {
                AsyncDBUtils.execute(Callable<List<Income>> { staticDBHelper.incomeDao.queryForEq("type", "DOLLARS") }, object : OnDbOperationCompletionListener<List<Income>> {
                    override fun onDbOperationSuccess(operationId: String, incomes: List<Income>) {
                        result[0]++
                        incomeList.addAll(incomes)
                        if (result[0] == 2) {
                            resultCallback.onSuccess(operationId, incomeList)
                        }
                    }

                    override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                        resultCallback.onFailure(error)
                    }
                })
            }
        }
    }

    /**
     * Returns the first caste whose value column matches, or a new blank Caste when none matches
     * or the query fails. It never returns null.
     */
    fun getCasteByValue(value: String?): Caste {
        try {
            val caste = staticDBHelper.casteDao.queryForEq("value", value)
            if (caste != null && !caste.isEmpty()) {
                return caste[0]
            }
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getCasteByValue " + e.message, e.cause))
        }

        return Caste()
    }

    /**
     * The callback may be null, in which case the lookup still runs and its result is dropped. An
     * empty match is answered with a blank Caste, as in the blocking version.
     */
    override fun getCasteByValueAsync(value: String?, resultCallback: LookupAsyncRepository.Callback2<Caste>?) {

        AsyncDBUtils.execute(Callable<List<Caste>> { staticDBHelper.casteDao.queryForEq("value", value) }, object : OnDbOperationCompletionListener<List<Caste>> {
            override fun onDbOperationSuccess(operationId: String, castes: List<Caste>) {
                resultCallback?.onSuccess(operationId, if (castes.isEmpty()) Caste() else castes[0])
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * Finds the caste equivalent of a sub-caste. Only the first entry of a comma-separated caste
     * value is used, so "12,15" searches caste "12". The result must match both the caste and the
     * sub-caste value. When nothing matches, the callback receives null rather than a blank
     * object.
     */
    override fun getCasteSubcasteEquivalentByValueAsync(value: String?, subcaste: String?, resultCallback: LookupAsyncRepository.Callback2<SubcasteCasteEquivalent?>?) {

        AsyncDBUtils.execute(Callable<List<SubcasteCasteEquivalent>> {
            // The query is built and run inside the Callable. A null value makes value!! throw
            // there, before any SQL is prepared.
            val queryBuilder = staticDBHelper.subcasteCasteasteEquivalentDao.queryBuilder()
            val where = queryBuilder.where()
            where.eq("casteValue", value!!.split(",").toTypedArray()[0])
            where.and()
            where.eq("subcasteValue", subcaste)
            val preparedQuery = queryBuilder.prepare()
            staticDBHelper.subcasteCasteasteEquivalentDao.query(preparedQuery)
        }, object : OnDbOperationCompletionListener<List<SubcasteCasteEquivalent>> {
            override fun onDbOperationSuccess(operationId: String, equivalents: List<SubcasteCasteEquivalent>) {
                resultCallback?.onSuccess(operationId, if (equivalents.isEmpty()) null else equivalents[0])
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * City rows for one country code, with City.others for that code appended last. Any Exception
     * is logged and yields an empty list, without the appended entry.
     */
    fun getCitiesForCountry(countryCode: String?): List<City?>? {
        try {
            val indian_cities = staticDBHelper.cityDao.queryForEq("country_code", countryCode)
            // The extra entry is added after the query, so it always ends the list and is never
            // part of the DB rows.
            val city = City.others(countryCode)
            indian_cities.add(city)
            return indian_cities
        } catch (e: Exception) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getCitiesForCountry " + e.message, e.cause))
        }

        return emptyList()
    }


    /**
     * Like getCitiesForCountry, but the success listener appends City.others to the list handed
     * back by the DAO before passing it on.
     */
    override fun getCitiesForCountryAsync(countryCode: String?, resultCallback: LookupAsyncRepository.Callback2<List<City>>) {
        AsyncDBUtils.execute(Callable<MutableList<City>> { staticDBHelper.cityDao.queryForEq("country_code", countryCode) }, object : OnDbOperationCompletionListener<MutableList<City>> {
            override fun onDbOperationSuccess(operationId: String, cities: MutableList<City>) {
                cities.add(City.others(countryCode))
                resultCallback.onSuccess(operationId, cities)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback.onFailure(error)
            }
        })
    }

    /**
     * City rows for one state code, with City.others(stateCode, "51") appended. The "51" ties that
     * entry to India, matching the country table above.
     */
    fun getCitiesForIndianState(stateCode: String?): List<City?>? {
        try {
            val indian_cities = staticDBHelper.cityDao.queryForEq("state", stateCode)
            val city = City.others(stateCode, "51")
            indian_cities.add(city)
            return indian_cities
        } catch (e: Exception) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getCitiesForIndianState " + e.message, e.cause))
        }

        return emptyList()
    }

    /**
     * Appends the same India-scoped entry inside the success listener before calling back.
     */
    override fun getCitiesForIndianStateAsync(stateCode: String?, resultCallback: LookupAsyncRepository.Callback2<List<City>>) {

        AsyncDBUtils.execute(Callable<MutableList<City>> { staticDBHelper.cityDao.queryForEq("state", stateCode) }, object : OnDbOperationCompletionListener<MutableList<City>> {
            override fun onDbOperationSuccess(operationId: String, cities: MutableList<City>) {
                cities.add(City.others(stateCode, "51"))
                resultCallback.onSuccess(operationId, cities)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback.onFailure(error)
            }
        })
    }

    /**
     * City rows whose country code is "128" (United States in mImpCountryData), with
     * City.others("128") appended. Any Exception yields an empty list.
     */
    fun getCitiesForUnitedStates(): List<City> {
        try {
            val us_cities = staticDBHelper.cityDao.queryForEq("country_code", "128")
            val city = City.others("128")
            us_cities.add(city)
            return us_cities
        } catch (e: Exception) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getCitiesForUnitedStates " + e.message, e.cause))
        }

        return emptyList()
    }

    /**
     * A null callback is allowed and the result is then discarded.
     */
    fun getCitiesForUnitedStatesAsync(resultCallback: LookupAsyncRepository.Callback2<List<City>>?) {

        AsyncDBUtils.execute(Callable<MutableList<City>> { staticDBHelper.cityDao.queryForEq("country_code", "128") }, object : OnDbOperationCompletionListener<MutableList<City>> {
            override fun onDbOperationSuccess(operationId: String, cities: MutableList<City>) {
                cities.add(City.others("128"))
                resultCallback?.onSuccess(operationId, cities)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * Resolves one city of a country. "0" is answered with City.others(countryCode) without
     * querying. Otherwise it walks the country's list, including the appended entry, and returns
     * the first match by value or a blank City.
     */
    fun getCityForCountries(countryCode: String?, cityValue: String?): City {
        if ("0" == cityValue) {
            return City.others(countryCode)
        }
        val values = getCitiesForCountry(countryCode)
        // getCitiesForCountry never returns null here, so the !! does not throw. An empty list
        // simply falls through to the blank City.
        for (city in values!!) {
            if (city!!.value == cityValue) {
                return city
            }
        }
        return City()
    }

    /**
     * Async form of getCityForCountries. The "0" case calls back immediately, on the calling
     * thread and with a fixed operation id, instead of going through AsyncDBUtils.
     */
    override fun getCityForCountriesAsync(countryCode: String?, cityValue: String?, resultCallback: LookupAsyncRepository.Callback2<City?>?) {
        if ("0" == cityValue) {
            // On this path the callback must be non-null, because the !! throws otherwise. The
            // other paths tolerate null.
            resultCallback!!.onSuccess("", City.others(countryCode))
            return
        }
        // Reuses getCitiesForCountryAsync, so the list searched also ends with City.others. A
        // failure there is forwarded unchanged.
        getCitiesForCountryAsync(countryCode, object : LookupAsyncRepository.Callback2<List<City>> {
            override fun onSuccess(operationId: String, cities: List<City>) {
                if (cities != null) {
                    for (city in cities) {
                        if (city.value == cityValue) {
                            resultCallback?.onSuccess(operationId, city)
                            return
                        }
                    }
                }
                resultCallback?.onSuccess(operationId, City())
            }

            override fun onFailure(error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * The parameters are city first, then state, the reverse of getCityForCountries. The "0" case
     * and the first-match search work the same way, over the state's cities.
     */
    fun getCityForIndianState(cityValue: String?, stateCode: String?): City {
        if ("0" == cityValue) {
            return City.others(stateCode, "51")
        }
        val values = getCitiesForIndianState(stateCode)
        for (city in values!!) {
            if (city!!.value == cityValue) {
                return city
            }
        }
        return City()
    }

    /**
     * "0" answers immediately with the India-scoped City.others. Otherwise it searches the async
     * state list and falls back to a blank City.
     */
    override fun getCityForIndianStateAsync(cityValue: String?, stateCode: String?, resultCallback: LookupAsyncRepository.Callback2<City>?) {
        if ("0" == cityValue) {
            resultCallback!!.onSuccess("", City.others(stateCode, "51"))
            return
        }
        getCitiesForIndianStateAsync(stateCode, object : LookupAsyncRepository.Callback2<List<City>> {
            override fun onSuccess(operationId: String, cities: List<City>) {
                if (cities != null) {
                    for (city in cities) {
                        if (city.value == cityValue) {
                            resultCallback?.onSuccess(operationId, city)
                            return
                        }
                    }
                }
                resultCallback?.onSuccess(operationId, City())
            }

            override fun onFailure(error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * Same lookup as getCityForCountries with the country fixed to "128".
     */
    fun getCityForUnitedStates(cityValue: String?): City {
        if ("0" == cityValue) {
            return City.others("128")
        }
        val values = getCitiesForUnitedStates()
        for (city in values) {
            if (city.value == cityValue) {
                return city
            }
        }
        return City()
    }

    /**
     * For "0" the callback receives cityValue as its operation id. Otherwise the operation id
     * comes from the underlying query.
     */
    fun getCityForUnitedStatesAsync(cityValue: String?, resultCallback: LookupAsyncRepository.Callback2<City>?) {
        if ("0" == cityValue) {
            resultCallback!!.onSuccess(cityValue, City.others("128"))
            return
        }
        getCitiesForUnitedStatesAsync(object : LookupAsyncRepository.Callback2<List<City>> {
            override fun onSuccess(operationId: String, cities: List<City>) {
                if (cities != null) {
                    for (city in cities) {
                        if (city.value == cityValue) {
                            resultCallback?.onSuccess(operationId, city)
                            return
                        }
                    }
                }
                resultCallback?.onSuccess(operationId, City())
            }

            override fun onFailure(error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * Unlike getCitiesForCountry, this method appends City.otherCity("") rather than City.others.
     * It catches any Exception.
     */
    override fun getCityListForCountry(valueList: String?): List<City> {
        try {
            val indian_cities = staticDBHelper.cityDao.queryForEq("country_code", valueList)
            val city = City.otherCity("")
            indian_cities.add(city)
            return indian_cities
        } catch (e: Exception) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getCityListForCountry " + e.message, e.cause))
        }

        return emptyList()
    }

    /**
     * Passes back only the DB rows; no extra entry is appended here, unlike the blocking
     * getCityListForCountry.
     */
    fun getCityListForCountryAsync(countryId: String?, resultCallback: LookupAsyncRepository.Callback2<List<City>>?) {

        AsyncDBUtils.execute(Callable<List<City>> { staticDBHelper.cityDao.queryForEq("country_code", countryId) }, object : OnDbOperationCompletionListener<List<City>> {
            override fun onDbOperationSuccess(operationId: String, cities: List<City>) {
                resultCallback?.onSuccess(operationId, cities)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * All city/pincode rows, or an empty list after a SQLException.
     */
    val cityPincodeList: List<CityPincode>
        get() {
            try {
                return staticDBHelper.cityPincodeDao.queryForAll()
            } catch (e: SQLException) {
                JS.instance.factory.crashReporter.logException(
                        Exception("TelmeliaDBException: RegistrationDBHelper getCityPincodeList " + e.message, e.cause))
            }

            return emptyList()
        }

    override fun getCityPincodeListAsync(resultCallback: LookupAsyncRepository.Callback2<List<CityPincode>>?) {

        AsyncDBUtils.execute(Callable<List<CityPincode>> { staticDBHelper.cityPincodeDao.queryForAll() }, object : OnDbOperationCompletionListener<List<CityPincode>> {
            override fun onDbOperationSuccess(operationId: String, pincodes: List<CityPincode>) {
                resultCallback?.onSuccess(operationId, pincodes)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * Every country except the one whose value is "51", using a where-not-equal query.
     */
    override val countriesExceptIndia: List<Country>
        get() {
            try {
                return staticDBHelper.countryDao.queryBuilder().where().ne("value", "51").query()
            } catch (e: SQLException) {
                JS.instance.factory.crashReporter.logException(
                        Exception("TelmeliaDBException: RegistrationDBHelper getCountriesExceptIndia " + e.message, e.cause))
            }

            return ArrayList<Country>()
        }

    /**
     * Same filter, run through AsyncDBUtils.
     */
    fun getCountriesExceptIndiaAsync(resultCallback: LookupAsyncRepository.Callback2<List<Country>>?) {

        AsyncDBUtils.execute(Callable<List<Country>> { staticDBHelper.countryDao.queryBuilder().where().ne("value", "51").query() }, object : OnDbOperationCompletionListener<List<Country>> {
            override fun onDbOperationSuccess(operationId: String, countries: List<Country>) {
                resultCallback?.onSuccess(operationId, countries)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * First country with the given value, or a blank Country when there is no match or the query
     * fails.
     */
    fun getCountryByValue(value: String?): Country {
        try {
            val country = staticDBHelper.countryDao.queryForEq("value", value)
            if (country != null && !country.isEmpty()) {
                return country[0]
            }
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getCountryByValue " + e.message, e.cause))
        }

        return Country()
    }

    /**
     * An empty match is answered with a blank Country, so the callback's nullable type is never
     * given null here.
     */
    override fun getCountryByValueAsync(countryValue: String?, resultCallback: LookupAsyncRepository.Callback2<Country?>) {

        AsyncDBUtils.execute(Callable<List<Country>> { staticDBHelper.countryDao.queryForEq("value", countryValue) }, object : OnDbOperationCompletionListener<List<Country>> {
            override fun onDbOperationSuccess(operationId: String, countries: List<Country>) {
                resultCallback.onSuccess(operationId, if (countries.isEmpty()) Country() else countries[0])
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback.onFailure(error)
            }
        })
    }

    /**
     * Returns two aggregate entries followed by every education row. The aggregates are built from
     * the comma-joined values of the UG rows and of the PG rows. For example, UG values 3 and 4
     * and PG value 10 give getAllBachelorEducation("3,4"), then getAllMasterEducation("10"), then
     * all rows. Rows of other types appear only in the full list.
     */
    val degreeListNew: List<Education>
        get() {
            try {
                val educationList = staticDBHelper.educationDao.queryForAll()
                val finalEducationList = ArrayList<Education>()
                val ugEducationValue = StringBuilder()
                val pgEducationValue = StringBuilder()
                for (education in educationList) {
                    // The type comparison ignores case, and null types are skipped, so they join
                    // neither aggregate.
                    if (education.type != null && "UG".equals(education.type, ignoreCase = true)) {
                        // A comma is added before every value except the first, so the joined
                        // string has no leading or trailing comma.
                        if (ugEducationValue.length > 0) {
                            ugEducationValue.append(",")
                        }
                        ugEducationValue.append(education.value)
                    } else if (education.type != null && "PG".equals(education.type, ignoreCase = true)) {
                        if (pgEducationValue.length > 0) {
                            pgEducationValue.append(",")
                        }
                        pgEducationValue.append(education.value)
                    }
                }

                // The aggregates are added even when their strings are empty, so the list always
                // starts with these two entries after a successful query.
                finalEducationList.add(Education.getAllBachelorEducation(ugEducationValue.toString()))
                finalEducationList.add(Education.getAllMasterEducation(pgEducationValue.toString()))
                finalEducationList.addAll(educationList)

                return finalEducationList
            } catch (e: Exception) {
                JS.instance.factory.crashReporter.logException(
                        Exception("TelmeliaDBException: RegistrationDBHelper getDegreeListNew " + e.message, e.cause))
            }

            return ArrayList<Education>()
        }

    /**
     * Does the same UG/PG aggregation in the success listener, over the list the background query
     * returned.
     */
    override fun getDegreeListNewAsync(resultCallback: LookupAsyncRepository.Callback2<List<Education>>?) {

        AsyncDBUtils.execute(Callable<List<Education>> { staticDBHelper.educationDao.queryForAll() }, object : OnDbOperationCompletionListener<List<Education>> {
            override fun onDbOperationSuccess(operationId: String, educationList: List<Education>) {
                val finalEducationList = ArrayList<Education>()
                val ugEducationValue = StringBuilder()
                val pgEducationValue = StringBuilder()
                for (education in educationList) {
                    if (education.type != null && "UG".equals(education.type, ignoreCase = true)) {
                        if (ugEducationValue.length > 0) {
                            ugEducationValue.append(",")
                        }
                        ugEducationValue.append(education.value)
                    } else if (education.type != null && "PG".equals(education.type, ignoreCase = true)) {
                        if (pgEducationValue.length > 0) {
                            pgEducationValue.append(",")
                        }
                        pgEducationValue.append(education.value)
                    }
                }

                finalEducationList.add(Education.getAllBachelorEducation(ugEducationValue.toString()))
                finalEducationList.add(Education.getAllMasterEducation(pgEducationValue.toString()))
                finalEducationList.addAll(educationList)
                resultCallback?.onSuccess(operationId, finalEducationList)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * First education row with the given value, or a blank Education.
     */
    fun getEducationByValue(value: String?): Education {
        try {
            val list = staticDBHelper.educationDao.queryForEq("value", value)
            if (list != null && !list.isEmpty()) {
                return list[0]
            }
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getEducationByValue " + e.message, e.cause))
        }

        return Education()
    }

    /**
     * An empty match becomes a blank Education, and errors go to onFailure.
     */
    override fun getEducationByValueAsync(value: String?, resultCallback: LookupAsyncRepository.Callback2<Education>?) {

        AsyncDBUtils.execute(Callable<List<Education>> { staticDBHelper.educationDao.queryForEq("value", value) }, object : OnDbOperationCompletionListener<List<Education>> {
            override fun onDbOperationSuccess(operationId: String, educations: List<Education>) {
                resultCallback?.onSuccess(operationId, if (educations.isEmpty()) Education() else educations[0])
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * Returns the education rows whose education_type is either the given type or "ALL". Rows
     * shared by every type therefore appear in each type's list.
     */
    fun getEducationListByType(type: String?): List<Education> {
        try {
            val educationDao = staticDBHelper.educationDao
            val queryBuilder = educationDao.queryBuilder()
            // The IN clause lists exactly two values: the argument and the literal "ALL".
            queryBuilder.where().`in`("education_type", type, "ALL")
            return educationDao.query(queryBuilder.prepare())
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getEducationListByType " + e.message, e.cause))
        }

        return emptyList()
    }

    /**
     * The Callable only obtains the DAO. The IN query is then prepared and run inside the success
     * listener, where a SQLException is caught and sent to onFailure instead of escaping.
     */
    override fun getEducationListByTypeAsync(type: String?, resultCallback: LookupAsyncRepository.Callback2<List<Education>>?) {

        AsyncDBUtils.execute(Callable<Dao<Education, Int>> { staticDBHelper.educationDao }, object : OnDbOperationCompletionListener<Dao<Education, Int>> {
            override fun onDbOperationSuccess(operationId: String, educationDao: Dao<Education, Int>) {
                try {
                    val queryBuilder = educationDao.queryBuilder()
                    queryBuilder.where().`in`("education_type", type, "ALL")
                    resultCallback?.onSuccess(operationId, educationDao.query(queryBuilder.prepare()))
                } catch (e: SQLException) {
                    resultCallback?.onFailure(e)
                }
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * First employed-in row matching the value, or a blank EmployedIn.
     */
    override fun getEmployedInByValue(value: String?): EmployedIn {
        try {
            val queryForEq = staticDBHelper.employedInDao.queryForEq("value", value)
            if (queryForEq != null && !queryForEq.isEmpty()) {
                return queryForEq[0]
            }
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getEmployedInByValue " + e.message, e.cause))
        }

        return EmployedIn()
    }

    /**
     * Rows are ordered by the SORTBY column ascending, so the list follows that column rather than
     * insertion order.
     */
    override val employedInList: List<EmployedIn>
        get() {
            try {
                return staticDBHelper.employedInDao.queryBuilder().orderBy("SORTBY", true).query()
            } catch (e: SQLException) {
                JS.instance.factory.crashReporter.logException(
                        Exception("TelmeliaDBException: RegistrationDBHelper getEmployedInList " + e.message, e.cause))
            }

            return ArrayList()
        }

    /**
     * Indian states framed by two entries: "Outside India" (-1) first and "Do not wish to specify"
     * (-2) last. A failed query yields an empty list, without either entry.
     */
    override val familyBasedStateList: MutableList<State>
        get() {
            try {
                val list = ArrayList<State>()
                list.add(State(-1, "Outside India", "", "-1"))
                val indianStates = staticDBHelper.stateDao.queryForAll()
                list.addAll(indianStates)
                list.add(State(-2, "Do not wish to specify", "", "-2"))
                return list
            } catch (e: SQLException) {
                JS.instance.factory.crashReporter.logException(
                        Exception("TelmeliaDBException: RegistrationDBHelper getFamilyBasedStateList " + e.message, e.cause))
            }

            return ArrayList(0)
        }

    /**
     * Builds the same framed list inside the success listener from the rows fetched in the
     * background.
     */
    fun getFamilyBasedStateListAsync(resultCallback: LookupAsyncRepository.Callback2<List<State?>>?) {

        AsyncDBUtils.execute(Callable<MutableList<State>> { staticDBHelper.stateDao.queryForAll() }, object : OnDbOperationCompletionListener<MutableList<State>> {
            override fun onDbOperationSuccess(operationId: String, indianStates: MutableList<State>) {
                val list = ArrayList<State?>()
                list.add(State(-1, "Outside India", "", "-1"))
                list.addAll(indianStates)
                list.add(State(-2, "Do not wish to specify", "", "-2"))
                resultCallback?.onSuccess(operationId, list)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * Looks the height up by its numeric value. It catches any Exception and returns a blank
     * Height on error or no match.
     */
    fun getHeight(value: Int): Height {
        try {
            val queryForEq = staticDBHelper.heightDao.queryForEq("value", value)
            if (queryForEq != null && !queryForEq.isEmpty()) {
                return queryForEq[0]
            }
        } catch (e: Exception) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getHeight " + e.message, e.cause))
            return Height()
        }

        return Height()
    }

    /**
     * Takes element 0 directly. An empty match throws IndexOutOfBoundsException, and because only
     * SQLException is caught, that exception reaches the caller instead of the blank Height.
     */
    fun getHeightByValue(value: String?): Height {
        try {
            return staticDBHelper.heightDao.queryForEq("value", value)[0]
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getHeightByValue " + e.message, e.cause))
        }

        return Height()
    }

    /**
     * Element 0 is taken inside the Callable, so an empty match raises there rather than producing
     * a blank Height.
     */
    override fun getHeightByValueAsync(value: String?, resultCallback: LookupAsyncRepository.Callback2<Height>?) {

        AsyncDBUtils.execute(Callable<Height> { staticDBHelper.heightDao.queryForEq("value", value)[0] }, object : OnDbOperationCompletionListener<Height> {
            override fun onDbOperationSuccess(operationId: String, height: Height) {
                resultCallback?.onSuccess(operationId, height)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * Wraps every height row, marking the one whose value equals the argument. It returns null
     * when there are no rows or on any Exception.
     */
    fun getHeightList(value: Int): MutableList<RegistrationObjectItem>? {
        var heights: ArrayList<RegistrationObjectItem>? = null
        try {
            val list = staticDBHelper.heightDao.queryForAll()
            for (height in list) {
                if (heights == null) {
                    heights = ArrayList(list.size)
                }
                val item = RegistrationObjectItem()
                if (height.value == value) {
                    item.isSelectedValue = true
                }

                // idA holds the row id, while value holds the height value as text. Callers
                // selecting by value should read value, not idA.
                item.idA = height.id
                item.valueA = height.label
                item.value = "" + height.value
                item.label = height.label
                heights.add(item)
            }
        } catch (e: Exception) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getHeightList " + e.message, e.cause))
        }

        return heights
    }

    /**
     * Passes back the raw Height rows; no selection marking is done here.
     */
    override fun getHeightListAsync(resultCallback: LookupAsyncRepository.Callback2<List<Height>>) {

        AsyncDBUtils.execute(Callable<List<Height>> { staticDBHelper.heightDao.queryForAll() }, object : OnDbOperationCompletionListener<List<Height>> {
            override fun onDbOperationSuccess(operationId: String, heights: List<Height>) {
                resultCallback.onSuccess(operationId, heights)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback.onFailure(error)
            }
        })
    }

    /**
     * Builds an education picker grouped by group_name. A header item with idA -1 is inserted each
     * time the group changes from the previous row. For example, rows in groups A, A, B give
     * A-header, a1, a2, B-header, b1. The grouping relies on query order keeping each group
     * together; a group split apart gets a second header. Selection comes from a comma-separated
     * value string.
     */
    fun getHighestEducation(selectedEducation: String?): MutableList<RegistrationObjectItem>? {
        var educationList: ArrayList<RegistrationObjectItem>? = null

        val selectedEdu: Array<String>

        // A null selection throws here, outside the try block.
        selectedEdu = if (selectedEducation!!.contains(","))
            selectedEducation.split(",").toTypedArray()
        else
            arrayOf(selectedEducation)

        try {
            // Starts as empty text, so a first row whose group_name is already empty gets no
            // header.
            var group_name = ""

            val list = staticDBHelper.educationDao.queryForAll()
            for (education in list) {
                if (educationList == null) {
                    educationList = ArrayList(list.size)
                }

                // A null group_name differs from the current text and so triggers a header, which
                // is then labelled with empty text.
                if (education.group_name != group_name) {
                    group_name = education.group_name ?: ""
                    val item = RegistrationObjectItem()
                    item.idA = -1
                    item.valueA = group_name
                    item.value = "-1"
                    item.label = group_name
                    item.isGroupValue = true
                    item.group_name = group_name
                    item.education_type = education.type
                    educationList.add(item)
                }

                // A row is marked selected if any piece of the selection equals its value as text.
                // Unlike the religion builder, no placeholder string is excluded.
                val item = RegistrationObjectItem()
                for (aSelectedEdu in selectedEdu) {
                    if (aSelectedEdu == education.value.toString()) {
                        item.isSelectedValue = true
                    }
                }

                item.idA = education.value
                item.valueA = education.label
                item.value = "" + education.value
                item.label = education.label
                item.group_name = group_name
                item.education_type = education.type
                educationList.add(item)
            }
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: getHighestEducation getMotherTongue " + e.message, e.cause))
        }

        return educationList
    }

    /**
     * Same grouping and selection as getHighestEducation, done in the success listener. A null
     * selection throws inside that listener.
     */
    override fun getHighestEducationAsync(selectedEducation: String?, resultCallback: LookupAsyncRepository.Callback2<List<RegistrationObjectItem>>) {

        AsyncDBUtils.execute(Callable<List<Education>> { staticDBHelper.educationDao.queryForAll() }, object : OnDbOperationCompletionListener<List<Education>> {
            override fun onDbOperationSuccess(operationId: String, list: List<Education>) {
                val selectedEdu: Array<String> = if (selectedEducation!!.contains(","))
                    selectedEducation.split(",").toTypedArray()
                else
                    arrayOf(selectedEducation)

                val educationList = ArrayList<RegistrationObjectItem>(list.size)
                var group_name = ""
                for (education in list) {
                    if (education.group_name != group_name) {
                        group_name = education.group_name ?: ""
                        val item = RegistrationObjectItem()
                        item.idA = -1
                        item.valueA = group_name
                        item.value = "-1"
                        item.label = group_name
                        item.isGroupValue = true
                        item.group_name = group_name
                        item.education_type = education.type
                        educationList.add(item)
                    }

                    val item = RegistrationObjectItem()
                    for (aSelectedEdu in selectedEdu) {
                        if (aSelectedEdu == education.value.toString()) {
                            item.isSelectedValue = true
                        }
                    }

                    item.idA = education.value
                    item.valueA = education.label
                    item.value = "" + education.value
                    item.label = education.label
                    item.group_name = group_name
                    item.education_type = education.type
                    educationList.add(item)
                }
                resultCallback.onSuccess(operationId, educationList)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback.onFailure(error)
            }
        })
    }

    /**
     * All education rows, ungrouped, or an empty list after a SQLException.
     */
    val highestEducationList: List<Education>
        get() {
            try {
                return staticDBHelper.educationDao.queryForAll()
            } catch (e: SQLException) {
                JS.instance.factory.crashReporter.logException(
                        Exception("TelmeliaDBException: RegistrationDBHelper getHighestEducationList " + e.message, e.cause))
            }

            return emptyList()
        }

    override fun getHighestEducationListAsync(resultCallback: LookupAsyncRepository.Callback2<List<Education>>?) {

        AsyncDBUtils.execute(Callable<List<Education>> { staticDBHelper.educationDao.queryForAll() }, object : OnDbOperationCompletionListener<List<Education>> {
            override fun onDbOperationSuccess(operationId: String, educations: List<Education>) {
                resultCallback?.onSuccess(operationId, educations)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * First income row with the given value, or a blank Income.
     */
    fun getIncomeByValue(value: String?): Income {
        try {
            val list = staticDBHelper.incomeDao.queryForEq("value", value)
            if (list != null && !list.isEmpty()) {
                return list[0]
            }
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getIncomeByValue " + e.message, e.cause))
        }

        return Income()
    }

    override fun getIncomeByValueAsync(value: String?, resultCallback: LookupAsyncRepository.Callback2<Income?>?) {

        AsyncDBUtils.execute(Callable<List<Income>> { staticDBHelper.incomeDao.queryForEq("value", value) }, object : OnDbOperationCompletionListener<List<Income>> {
            override fun onDbOperationSuccess(operationId: String, incomes: List<Income>) {
                resultCallback?.onSuccess(operationId, if (incomes.isEmpty()) Income() else incomes[0])
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * Returns the first match or a blank State from inside the try. The final return is reached
     * only after an Exception has been logged.
     */
    fun getIndianStateByValue(stateValue: String?): State {
        try {
            val queryForEq = staticDBHelper.stateDao.queryForEq("value", stateValue)
            return if (queryForEq != null && !queryForEq.isEmpty()) queryForEq[0] else State()
        } catch (e: Exception) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getIndianStateByValue " + e.message, e.cause))
        }

        return State()
    }

    override fun getIndianStateByValueAsync(value: String?, resultCallback: LookupAsyncRepository.Callback2<State>?) {

        AsyncDBUtils.execute(Callable<List<State>> { staticDBHelper.stateDao.queryForEq("value", value) }, object : OnDbOperationCompletionListener<List<State>> {
            override fun onDbOperationSuccess(operationId: String, states: List<State>) {
                resultCallback?.onSuccess(operationId, if (states.isEmpty()) State() else states[0])
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * First jamaat row with the given value, or a blank Jamaat.
     */
    fun getJammatByValue(value: String?): Jamaat {
        try {
            val list = staticDBHelper.jamaatDao.queryForEq("value", value)
            if (list != null && !list.isEmpty()) {
                return list[0]
            }
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getJammatByValue " + e.message, e.cause))
        }

        return Jamaat()
    }

    override fun getJammatByValueAsync(value: String?, resultCallback: LookupAsyncRepository.Callback2<Jamaat>?) {

        AsyncDBUtils.execute(Callable<List<Jamaat>> { staticDBHelper.jamaatDao.queryForEq("value", value) }, object : OnDbOperationCompletionListener<List<Jamaat>> {
            override fun onDbOperationSuccess(operationId: String, jamaats: List<Jamaat>) {
                resultCallback?.onSuccess(operationId, if (jamaats.isEmpty()) Jamaat() else jamaats[0])
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * All jamaat rows, or an empty list after a SQLException.
     */
    fun getJammatList(): List<Jamaat> {
        try {
            return staticDBHelper.jamaatDao.queryForAll()
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(Exception("TelmeliaDBException: RegistrationDBHelper getJammatList " + e.message, e.cause))
        }

        return emptyList()
    }

    override fun getJammatListAsync(resultCallback: LookupAsyncRepository.Callback2<List<Jamaat>>?) {

        AsyncDBUtils.execute(Callable<List<Jamaat>> { staticDBHelper.jamaatDao.queryForAll() }, object : OnDbOperationCompletionListener<List<Jamaat>> {
            override fun onDbOperationSuccess(operationId: String, jamaats: List<Jamaat>) {
                resultCallback?.onSuccess(operationId, jamaats)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * Builds marital-status items from the static-data repository rather than a DAO. Each item's
     * text value goes into idB, not idA. Entries matching a piece of the comma-separated selection
     * are marked, except a piece equal to the marital-status placeholder. It returns null when the
     * repository yields nothing.
     */
    fun getMaritalStatus(selectedMaritalStatus: String?): MutableList<RegistrationObjectItem>? {
        loadImportantCasteFromJson(0)
        var maritalStatusList: ArrayList<RegistrationObjectItem>? = null

        val maritalStatusArr: Array<String>

        maritalStatusArr = if (selectedMaritalStatus!!.contains(","))
            selectedMaritalStatus.split(",").toTypedArray()
        else
            arrayOf(selectedMaritalStatus)

        try {
            // A null repository result is treated as empty, so the method then returns null
            // without error.
            val list = JS.instance.factory.staticDataRepository.getMaritalStatus().orEmpty()
            for (maritalStatus in list) {
                if (maritalStatusList == null) {
                    maritalStatusList = ArrayList(list.size)
                }

                val item = RegistrationObjectItem()
                for (selectedValue in maritalStatusArr) {
                    if (!selectedValue.equals(JS.instance.factory.stringResolver.getString(R.string.marital_status), ignoreCase = true)) {
                        if (selectedValue == maritalStatus.value) {
                            item.isSelectedValue = true
                        }
                    }
                }

                // Marital-status values are text, so they fill idB and value, while idA is left at
                // its default.
                item.idB = maritalStatus.value
                item.valueA = maritalStatus.label
                item.value = maritalStatus.value
                item.label = maritalStatus.label
                maritalStatusList.add(item)
            }
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getMaritalStatus " + e.message, e.cause))
        }

        return maritalStatusList
    }

    /**
     * Async form of getMaritalStatus. The repository result is forced with !!, so a null result
     * throws inside the Callable instead of producing an empty list.
     */
    fun getMaritalStatusAsync(maritalStatusSelect: String?, resultCallback: LookupAsyncRepository.Callback2<List<RegistrationObjectItem>>?) {

        loadImportantCasteFromJson(0)
        AsyncDBUtils.execute(Callable<List<StaticData>> { JS.instance.factory.staticDataRepository.getMaritalStatus()!! }, object : OnDbOperationCompletionListener<List<StaticData>> {
            override fun onDbOperationSuccess(operationId: String, list: List<StaticData>) {
                val maritalStatusArr: Array<String> = if (maritalStatusSelect!!.contains(","))
                    maritalStatusSelect.split(",").toTypedArray()
                else
                    arrayOf(maritalStatusSelect)

                val maritalStatusList = ArrayList<RegistrationObjectItem>(list.size)
                for (maritalStatus in list) {
                    val item = RegistrationObjectItem()
                    for (selectedValue in maritalStatusArr) {
                        if (!selectedValue.equals(JS.instance.factory.stringResolver.getString(R.string.marital_status), ignoreCase = true)) {
                            if (selectedValue == maritalStatus.value) {
                                item.isSelectedValue = true
                            }
                        }
                    }

                    item.idB = maritalStatus.value
                    item.valueA = maritalStatus.label
                    item.value = maritalStatus.value
                    item.label = maritalStatus.label
                    maritalStatusList.add(item)
                }
                resultCallback?.onSuccess(operationId, maritalStatusList)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * Builds a mother-tongue picker grouped by region and adds a combined "Hindi-All" entry. The
     * whole body is wrapped in a catch of Exception, so any error, including a null label or a
     * non-numeric value, is logged and the items built so far are returned. It never returns null.
     */
    fun getMotherTongue(selectedTongue: String?): List<RegistrationObjectItem> {
        val tongues = ArrayList<RegistrationObjectItem>()

        try {
            val selected: Array<String>

            // A selection containing a comma is split as is. A single value goes through the
            // whitespace check below.
            if (selectedTongue!!.contains(",")) {
                selected = selectedTongue.split(",").toTypedArray()
            } else {
                // Scans inward from both ends, skipping characters whose code is 32 or less, to
                // find whether anything printable remains. For " 7 ", the scan stops at i = 1 and
                // len = 1.
                var i = 0
                var len = selectedTongue.length - 1
                var first = true
                while (i <= len) {
                    val value = if (first) selectedTongue[i].code else selectedTongue[len].code
                    // Space and every control character count as whitespace.
                    val whitespace = value <= 32
                    if (first) {
                        if (!whitespace) {
                            first = false
                        } else {
                            i++
                        }
                    } else {
                        if (!whitespace) {
                            break
                        } else {
                            len--
                        }
                    }
                }

                // When printable text remains, the original untrimmed string becomes the only
                // selection; a blank or empty string selects nothing. So " 7 " is kept as " 7 "
                // and matches only a tongue whose value is exactly that text.
                selected = if (!TextUtils.isEmpty(selectedTongue.subSequence(i, len + 1).toString()))
                    arrayOf(selectedTongue)
                else
                    arrayOf()
            }

            // Every row's label is tested for "Hindi" before the region header check, so the Hindi
            // entries are collected across all regions.
            val list = staticDBHelper.motherTongueDao.queryForAll()
            var region: String? = ""
            val hindiAll = StringBuilder()

            for (tongue in list) {
                val label = tongue.label
                // A null label throws here and ends the build through the outer catch.
                if (label!!.contains("Hindi")) {
                    if (hindiAll.length > 0) {
                        hindiAll.append(",")
                    }
                    hindiAll.append(tongue.value)
                }

                // A header with idA -1 and value "-1" is emitted whenever the region differs from
                // the previous row's, so rows must arrive grouped by region to get one header per
                // region.
                if (tongue.region != region) {
                    region = tongue.region
                    val item = RegistrationObjectItem()
                    item.idA = -1
                    // "&amp;" is removed, not turned into "&". For example, "A &amp; B" becomes "A
                    // B".
                    item.valueA = region!!.replace("&amp;", "")
                    item.isGroupValue = true
                    item.value = "-1"
                    item.label = region.replace("&amp;", "")
                    tongues.add(item)
                }

                val item = RegistrationObjectItem()
                for (aSelected in selected) {
                    if (!aSelected.equals(
                            JS.instance.factory.stringResolver.getString(R.string.mother_tongue),
                            ignoreCase = true
                        )
                    ) {
                        if (tongue.value == aSelected) {
                            item.isSelectedValue = true
                        }
                    }
                }

                // The value must parse as an Int. Otherwise the build stops here and the catch
                // returns what was collected.
                item.idA = tongue.value!!.toInt()
                item.valueA = tongue.label!!.replace("&amp;", "")
                item.value = tongue.value.toString().replace("&amp;", "")
                item.label = tongue.label
                tongues.add(item)
            }

            // The combined entry joins every Hindi value with commas. For example, values 12 and
            // 40 give "12,40". It is placed at index 1, after the first item, which is the first
            // region header whenever the first row's region differs from the initial empty text.
            if (hindiAll.length > 0) {
                val item = RegistrationObjectItem()
                item.idA = -1
                item.valueA = "Hindi-All"
                item.value = hindiAll.toString().replace("&amp;", "")
                item.label = "Hindi-All"
                tongues.add(1, item)
                return tongues
            } else
                return tongues
        } catch (e: Exception) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getMotherTongue " + e.message, e.cause))
        }

        return tongues
    }

    /**
     * Runs the whole blocking builder inside the Callable. Because getMotherTongue catches its own
     * errors, problems surface as a shorter list rather than through onFailure.
     */
    override fun getMotherTongueAsync(tongueSelect: String?, resultCallback: LookupAsyncRepository.Callback2<List<RegistrationObjectItem>>) {

        AsyncDBUtils.execute(Callable<List<RegistrationObjectItem>> { getMotherTongue(tongueSelect) }, object : OnDbOperationCompletionListener<List<RegistrationObjectItem>> {
            override fun onDbOperationSuccess(operationId: String, tongues: List<RegistrationObjectItem>) {
                resultCallback.onSuccess(operationId, tongues)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback.onFailure(error)
            }
        })
    }

    /**
     * First mother-tongue row with the given value, or a blank MotherTongue.
     */
    fun getMotherTongueByValue(value: String?): MotherTongue {
        try {
            val motherTongues = staticDBHelper.motherTongueDao.queryForEq("value", value)
            if (motherTongues != null && !motherTongues.isEmpty()) {
                return motherTongues[0]
            }
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getMotherTongueByValue " + e.message, e.cause))
        }

        return MotherTongue()
    }

    override fun getMotherTongueByValueAsync(value: String?, resultCallback: LookupAsyncRepository.Callback2<MotherTongue>?) {

        AsyncDBUtils.execute(Callable<List<MotherTongue>> { staticDBHelper.motherTongueDao.queryForEq("value", value) }, object : OnDbOperationCompletionListener<List<MotherTongue>> {
            override fun onDbOperationSuccess(operationId: String, motherTongues: List<MotherTongue>) {
                resultCallback?.onSuccess(operationId, if (motherTongues.isEmpty()) MotherTongue() else motherTongues[0])
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * All mother-tongue rows without grouping, or an empty list after a SQLException.
     */
    val motherTongueList: List<MotherTongue>
        get() {
            try {
                return staticDBHelper.motherTongueDao.queryForAll()
            } catch (e: SQLException) {
                JS.instance.factory.crashReporter.logException(
                        Exception("TelmeliaDBException: RegistrationDBHelper getMotherTongueList " + e.message, e.cause))
            }

            return emptyList()
        }

    override fun getMotherTongueListAsync(resultCallback: LookupAsyncRepository.Callback2<List<MotherTongue>>?) {

        AsyncDBUtils.execute(Callable<List<MotherTongue>> { staticDBHelper.motherTongueDao.queryForAll() }, object : OnDbOperationCompletionListener<List<MotherTongue>> {
            override fun onDbOperationSuccess(operationId: String, motherTongues: List<MotherTongue>) {
                resultCallback?.onSuccess(operationId, motherTongues)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * Lists the sects whose parent matches parentID as selectable items, marking values named in
     * the comma-separated selection. A piece equal to the sect placeholder is ignored. It returns
     * null when there are no rows or the query fails.
     */
    fun getMuslimCaste(parentID: String?, casteValues: String): MutableList<RegistrationObjectItem>? {
        var castes: ArrayList<RegistrationObjectItem>? = null

        val selected: Array<String>

        selected = if (casteValues.contains(","))
            casteValues.split(",").toTypedArray()
        else
            arrayOf(casteValues)

        try {
            val list = staticDBHelper.sectDao.queryForEq("parent", parentID)
            for (caste in list) {
                if (castes == null) {
                    castes = ArrayList(list.size)
                }
                val item = RegistrationObjectItem()
                for (selectedValue in selected) {
                    if (!selectedValue.equals(JS.instance.factory.stringResolver.getString(R.string.sect), ignoreCase = true)) {
                        if (selectedValue == caste.value.toString()) {
                            item.isSelectedValue = true
                        }
                    }
                }

                item.idA = caste.value
                item.valueA = caste.label
                item.value = caste.value.toString()
                item.label = caste.label
                castes.add(item)
            }
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getMuslimCaste " + e.message, e.cause))
        }

        return castes
    }

    /**
     * Async form of getMuslimCaste. The selection is split on the calling thread, and an empty
     * list, not null, is delivered when there are no sects.
     */
    fun getMuslimCasteAsync(religionSelect: String?, casteValues: String, resultCallback: LookupAsyncRepository.Callback2<List<RegistrationObjectItem>>) {

        val selectedSect: Array<String>

        selectedSect = if (casteValues.contains(","))
            casteValues.split(",").toTypedArray()
        else
            arrayOf(casteValues)
        AsyncDBUtils.execute(Callable<List<Sect>> { staticDBHelper.sectDao.queryForEq("parent", religionSelect) }, object : OnDbOperationCompletionListener<List<Sect>> {
            override fun onDbOperationSuccess(operationId: String, list: List<Sect>) {
                val castes = ArrayList<RegistrationObjectItem>(list.size)
                for (caste in list) {
                    val item = RegistrationObjectItem()
                    for (selectedValue in selectedSect) {
                        if (!selectedValue.equals(JS.instance.factory.stringResolver.getString(R.string.sect), ignoreCase = true)) {
                            if (selectedValue == caste.value.toString()) {
                                item.isSelectedValue = true
                            }
                        }
                    }

                    item.idA = caste.value
                    item.valueA = caste.label
                    item.value = caste.value.toString()
                    item.label = caste.label
                    castes.add(item)
                }
                resultCallback.onSuccess(operationId, castes)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback.onFailure(error)
            }
        })
    }

    /**
     * First occupation with the given value, or a blank Occupation.
     */
    override fun getOccupationByValue(value: String?): Occupation {
        try {
            val occupations = staticDBHelper.occupationDao.queryForEq("value", value)
            if (occupations != null && !occupations.isEmpty()) {
                return occupations[0]
            }
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getOccupationByValue " + e.message, e.cause))
        }

        return Occupation()
    }

    override fun getOccupationByValueAsync(value: String?, resultCallback: LookupAsyncRepository.Callback2<Occupation>?) {

        AsyncDBUtils.execute(Callable<List<Occupation>> { staticDBHelper.occupationDao.queryForEq("value", value) }, object : OnDbOperationCompletionListener<List<Occupation>> {
            override fun onDbOperationSuccess(operationId: String, occupations: List<Occupation>) {
                resultCallback?.onSuccess(operationId, if (occupations.isEmpty()) Occupation() else occupations[0])
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * Despite taking no argument, this returns every occupation-grouping row. An empty list is
     * returned after a SQLException.
     */
    override val occupationGroupByValue: List<OccupationGrouping>
        get() {
            try {
                return staticDBHelper.occupationGroupingsDao.queryForAll()
            } catch (e: SQLException) {
                JS.instance.factory.crashReporter.logException(
                        Exception("TelmeliaDBException: RegistrationDBHelper getOccupationGroupByValue " + e.message, e.cause))
            }

            return ArrayList()
        }

    /**
     * First religion with the given value, or a blank Religion.
     */
    fun getReligionByValue(value: String?): Religion {
        try {
            val religions = staticDBHelper.religionDao.queryForEq("value", value)
            if (religions != null && !religions.isEmpty()) {
                return religions[0]
            }
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getReligionByValue " + e.message, e.cause))
        }

        return Religion()
    }

    override fun getReligionByValueAsync(value: String?, resultCallback: LookupAsyncRepository.Callback2<Religion>?) {

        AsyncDBUtils.execute(Callable<List<Religion>> { staticDBHelper.religionDao.queryForEq("value", value) }, object : OnDbOperationCompletionListener<List<Religion>> {
            override fun onDbOperationSuccess(operationId: String, religions: List<Religion>) {
                resultCallback?.onSuccess(operationId, if (religions.isEmpty()) Religion() else religions[0])
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * First sect with the given value, or a blank Sect.
     */
    fun getSectByValue(value: String?): Sect {
        try {
            val sects = staticDBHelper.sectDao.queryForEq("value", value)
            if (sects != null && !sects.isEmpty()) {
                return sects[0]
            }
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getSectByValue " + e.message, e.cause))
        }

        return Sect()
    }

    override fun getSectByValueAsync(value: String?, resultCallback: LookupAsyncRepository.Callback2<Sect?>?) {

        AsyncDBUtils.execute(Callable<List<Sect>> { staticDBHelper.sectDao.queryForEq("value", value) }, object : OnDbOperationCompletionListener<List<Sect>> {
            override fun onDbOperationSuccess(operationId: String, sects: List<Sect>) {
                resultCallback?.onSuccess(operationId, if (sects.isEmpty()) Sect() else sects[0])
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * Castes whose parent equals the numeric id.
     */
    fun getSectCasteList(id: String?): List<Caste> {
        try {
            val casteDao = staticDBHelper.casteDao
            // A null id throws at !!, and a non-numeric one throws NumberFormatException. Neither
            // is caught by the SQLException handler, so both reach the caller.
            return casteDao.queryForEq("parent", Integer.parseInt(id!!))
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getSectCasteList " + e.message, e.cause))
        }

        return emptyList()
    }

    /**
     * The parse happens inside the Callable, so a bad id fails the background operation instead of
     * the calling thread.
     */
    override fun getSectCasteListAsync(id: String?, resultCallback: LookupAsyncRepository.Callback2<List<Caste>>?) {

        AsyncDBUtils.execute(Callable<List<Caste>> {
            val casteDao = staticDBHelper.casteDao
            casteDao.queryForEq("parent", Integer.parseInt(id!!))
        }, object : OnDbOperationCompletionListener<List<Caste>> {
            override fun onDbOperationSuccess(operationId: String, castes: List<Caste>) {
                resultCallback?.onSuccess(operationId, castes)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * Sects whose parent equals the id. Unlike getSectCasteList, the id is passed as text without
     * parsing.
     */
    fun getSectList(id: String?): List<Sect> {
        try {
            return staticDBHelper.sectDao.queryForEq("parent", id)
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getSectList " + e.message, e.cause))
        }

        return emptyList()
    }

    override fun getSectListAsync(id: String?, resultCallback: LookupAsyncRepository.Callback2<List<Sect>>?) {

        AsyncDBUtils.execute(Callable<List<Sect>> { staticDBHelper.sectDao.queryForEq("parent", id) }, object : OnDbOperationCompletionListener<List<Sect>> {
            override fun onDbOperationSuccess(operationId: String, sects: List<Sect>) {
                resultCallback?.onSuccess(operationId, sects)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * Cities of a state with an "Others" entry appended. That entry's value is "-1", built from ""
     * + -1, and it carries the state id. An empty list, without "Others", is returned after a
     * SQLException.
     */
    override fun getStateCityList(stateID: String?): List<City> {
        try {
            val cityList = staticDBHelper.cityDao.queryForEq("state", stateID)
            cityList.add(City("" + -1, "Others", "", stateID, ""))
            return cityList
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getStateCityList " + e.message, e.cause))
        }

        return ArrayList(0)
    }

    /**
     * Appends the same "Others" entry in the success listener before calling back.
     */
    fun getStateCityListAsync(stateCode: String?, resultCallback: LookupAsyncRepository.Callback2<List<City>>) {

        AsyncDBUtils.execute(Callable<MutableList<City>> { staticDBHelper.cityDao.queryForEq("state", stateCode) }, object : OnDbOperationCompletionListener<MutableList<City>> {
            override fun onDbOperationSuccess(operationId: String, cityList: MutableList<City>) {
                cityList.add(City("" + -1, "Others", "", stateCode, ""))
                resultCallback.onSuccess(operationId, cityList)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback.onFailure(error)
            }
        })
    }

    /**
     * Indian states preceded by a single "Outside India" (-1) entry. Unlike familyBasedStateList,
     * no trailing "Do not wish to specify" entry is added.
     */
    override val stateList: ArrayList<State>
        get() {
            try {
                val stateList = ArrayList<State>()

                stateList.add(State(-1, "Outside India", "", "-1"))

                val indianStates = staticDBHelper.stateDao.queryForAll()
                stateList.addAll(indianStates)
                return stateList
            } catch (e: SQLException) {
                JS.instance.factory.crashReporter.logException(
                        Exception("TelmeliaDBException: RegistrationDBHelper getStateList " + e.message, e.cause))
            }

            return ArrayList()
        }

    /**
     * Builds the same list as stateList from the background query.
     */
    fun getStateListAsync(resultCallback: LookupAsyncRepository.Callback2<List<State?>>?) {

        AsyncDBUtils.execute(Callable<MutableList<State>> { staticDBHelper.stateDao.queryForAll() }, object : OnDbOperationCompletionListener<MutableList<State>> {
            override fun onDbOperationSuccess(operationId: String, indianStates: MutableList<State>) {
                val stateList = ArrayList<State?>()
                stateList.add(State(-1, "Outside India", "", "-1"))
                stateList.addAll(indianStates)
                resultCallback?.onSuccess(operationId, stateList)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * Sub-castes whose parent equals the numeric id. A null or non-numeric id throws past the
     * SQLException handler, as in getSectCasteList.
     */
    override fun getSubCasteList(id: String?): List<SubCaste> {
        try {
            val subCasteDao = staticDBHelper.subCasteDao
            return subCasteDao.queryForEq("parent", Integer.parseInt(id!!))
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getSubCasteList " + e.message, e.cause))
        }

        return emptyList()
    }

    override fun getSubCasteListAsync(id: String?, resultCallback: LookupAsyncRepository.Callback2<List<SubCaste>>) {

        AsyncDBUtils.execute(Callable<List<SubCaste>> {
            val subCasteDao = staticDBHelper.subCasteDao
            subCasteDao.queryForEq("parent", Integer.parseInt(id!!))
        }, object : OnDbOperationCompletionListener<List<SubCaste>> {
            override fun onDbOperationSuccess(operationId: String, subCastes: List<SubCaste>) {
                resultCallback.onSuccess(operationId, subCastes)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback.onFailure(error)
            }
        })
    }

    /**
     * Lists each distinct parent id that has sub-castes, as text. Only the parent column is
     * selected, so the other fields of the returned SubCaste objects are not populated and are not
     * read.
     */
    val subCasteParentIDs: List<String>
        get() {
            try {
                val idList = ArrayList<String>()
                for (subCaste in staticDBHelper.subCasteDao.queryBuilder().distinct().selectColumns("parent").query()) {
                    idList.add(subCaste.parent.toString())
                }
                return idList
            } catch (e: Exception) {
                JS.instance.factory.crashReporter.logException(
                        Exception("TelmeliaDBException: RegistrationDBHelper getSubCasteParentIDs " + e.message, e.cause))
            }

            return emptyList()
        }

    /**
     * Runs the distinct-parent query in the background and converts the ids to text in the success
     * listener.
     */
    override fun getSubCasteParentIDsAsync(resultCallback: LookupAsyncRepository.Callback2<List<String>>) {

        AsyncDBUtils.execute(Callable<List<SubCaste>> {
            staticDBHelper.subCasteDao.queryBuilder().distinct().selectColumns("parent").query()
        }, object : OnDbOperationCompletionListener<List<SubCaste>> {
            override fun onDbOperationSuccess(operationId: String, subcasteList: List<SubCaste>) {
                val idList = ArrayList<String>()
                for (subCaste in subcasteList) {
                    idList.add(subCaste.parent.toString())
                }
                resultCallback.onSuccess(operationId, idList)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback.onFailure(error)
            }
        })
    }

    /**
     * An empty match is answered with a blank SubCaste.
     */
    override fun getSubcasteByValueAsync(value: String?, resultCallback: LookupAsyncRepository.Callback2<SubCaste>?) {

        AsyncDBUtils.execute(Callable<List<SubCaste>> { staticDBHelper.subCasteDao.queryForEq("value", value) }, object : OnDbOperationCompletionListener<List<SubCaste>> {
            override fun onDbOperationSuccess(operationId: String, subCastes: List<SubCaste>) {
                resultCallback?.onSuccess(operationId, if (subCastes.isEmpty()) SubCaste() else subCastes[0])
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * Passes back every sub-caste/caste equivalence row unfiltered.
     */
    override fun getSubcasteCasteEquivalents(resultCallback: LookupAsyncRepository.Callback2<List<SubcasteCasteEquivalent>>?) {

        AsyncDBUtils.execute(Callable<List<SubcasteCasteEquivalent>> { staticDBHelper.subcasteCasteasteEquivalentDao.queryForAll() }, object : OnDbOperationCompletionListener<List<SubcasteCasteEquivalent>> {
            override fun onDbOperationSuccess(operationId: String, equivalents: List<SubcasteCasteEquivalent>) {
                resultCallback?.onSuccess(operationId, equivalents)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * All occupation rows, or an empty list after a SQLException.
     */
    override val workAreas: MutableList<Occupation>
        get() {
            try {
                return staticDBHelper.occupationDao.queryForAll()
            } catch (e: SQLException) {
                JS.instance.factory.crashReporter.logException(
                        Exception("TelmeliaDBException: RegistrationDBHelper getWorkAreas " + e.message, e.cause))
            }

            return ArrayList()
        }

    /**
     * Returns the occupations allowed for an employed-in key, ordered by their grouping's sortby.
     * The key's mapping rows give occupation values, and a raw join filters occupations to those
     * values. If the join returns nothing, the method asks OccupationBackup to filter by the same
     * value set. Any Exception is logged and yields an empty list.
     */
    override fun getWorkAreasByEmployedIn(employedIn: String?): List<Occupation> {
        return try {
            // The mapping table's value column holds the occupation values that the IN clause
            // below matches.
            val employedInOccuGroupList = staticDBHelper.employedInOccupationDao.queryBuilder()
                    .where().eq("KEY", employedIn).query()

            val employedInGroupValuesSet = HashSet<String>()
            val queryArgs = ArrayList<String>()
            val sb = StringBuilder()
            // Builds one bound placeholder per value, comma-separated with no trailing comma.
            // Three values give "?,?,?", and the values themselves travel in queryArgs in the same
            // order.
            for (i in employedInOccuGroupList.indices) {
                val eachValue = employedInOccuGroupList[i].value

                employedInGroupValuesSet.add(eachValue!!)
                queryArgs.add(eachValue)
                if (i == employedInOccuGroupList.size - 1) {
                    sb.append("?")
                } else {
                    sb.append("?")
                    sb.append(",")
                }
            }
            // The join lets the query sort by the grouping's sortby. Because occupation appears
            // first in FROM, SELECT * returns its columns before the grouping's.
            val sql = " SELECT *  FROM occupation as occ " +
                    " INNER JOIN occupation_grouping as occ_grp ON occ.group_id = occ_grp.value " +
                    " where occ.value in (" + sb + ") order by occ_grp.sortby asc "
            // The mapper keeps only the first N columns and values, where N is the number of
            // fields occupation has. For example, with 5 occupation fields, copyOfRange(0, 5)
            // drops every grouping column before ORMLite maps the row.
            var occupationList = staticDBHelper.occupationDao.queryRaw(sql, RawRowMapper<Occupation> { columnNames, resultColumns ->
                // the occupation's own columns come first; its mapper refuses the grouping's (SORTBY)
                val own = (StaticDataDBHelper.getHelper().occupationDao as BaseDaoImpl<Occupation, Int>).tableInfo.fieldTypes.size
                StaticDataDBHelper.getHelper().occupationDao.rawRowMapper.mapRow(columnNames.copyOfRange(0, own), resultColumns.copyOfRange(0, own))
            }, *queryArgs.toTypedArray()).results
            // An empty or missing result falls back to the backup filter, using the same set of
            // values collected above.
            if (!CommonUtils.isNotEmpty(occupationList)) {
                occupationList = OccupationBackup.getLazyInstanceIfNull().filterOccupations(employedInGroupValuesSet)
            }
            occupationList
        } catch (e: Exception) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getWorkAreasByEmployedIn " + e.message, e.cause))
            ArrayList()
        }

    }

    /**
     * Runs the blocking lookup, backup fallback included, inside the Callable. Because that lookup
     * catches its own errors, failures normally arrive as an empty list.
     */
    override fun getWorkAreasByEmployedInAsync(resultCallback: LookupAsyncRepository.Callback2<List<Occupation>>?, employedIn: String?) {

        AsyncDBUtils.execute(Callable<List<Occupation>> { getWorkAreasByEmployedIn(employedIn) },
                object : OnDbOperationCompletionListener<List<Occupation>> {
                    override fun onDbOperationSuccess(operationId: String, occupations: List<Occupation>) {
                        resultCallback?.onSuccess(operationId, occupations)
                    }

                    override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                        resultCallback?.onFailure(error)
                    }
                })
    }

    /**
     * Turns every occupation-grouping row into a selectable item, marking groups named in the
     * comma-separated selection. A null selection throws before the try, and the method returns
     * null when there are no groups or the query fails.
     */
    fun getWorkAreasDPP(workAreaSelect: String?): MutableList<RegistrationObjectItem>? {
        var workAreas: ArrayList<RegistrationObjectItem>? = null

        val selected: Array<String>

        selected = if (workAreaSelect!!.contains(","))
            workAreaSelect.split(",").toTypedArray()
        else
            arrayOf(workAreaSelect)

        try {
            val list = staticDBHelper.occupationGroupingsDao.queryForAll()
            for (occupationGroup in list) {
                if (workAreas == null) {
                    workAreas = ArrayList(list.size)
                }

                val item = RegistrationObjectItem()
                for (aSelected in selected) {
                    if (aSelected == occupationGroup.value.toString()) {
                        item.isSelectedValue = true
                    }
                }

                item.idA = occupationGroup.value
                item.valueA = occupationGroup.label
                item.value = "" + occupationGroup.value
                item.label = occupationGroup.label
                workAreas.add(item)
            }
        } catch (e: SQLException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getWorkAreasDPP " + e.message, e.cause))
        }

        return workAreas
    }

    /**
     * Async form of getWorkAreasDPP. The selection is split in the success listener, so a null
     * selection throws there.
     */
    fun getWorkAreasDPPAsync(workAreaSelect: String?, resultCallback: LookupAsyncRepository.Callback2<List<RegistrationObjectItem>>?) {

        AsyncDBUtils.execute(Callable<List<OccupationGrouping>> { staticDBHelper.occupationGroupingsDao.queryForAll() }, object : OnDbOperationCompletionListener<List<OccupationGrouping>> {
            override fun onDbOperationSuccess(operationId: String, list: List<OccupationGrouping>) {
                val selected: Array<String> = if (workAreaSelect!!.contains(","))
                    workAreaSelect.split(",").toTypedArray()
                else
                    arrayOf(workAreaSelect)

                val workAreas = ArrayList<RegistrationObjectItem>(list.size)
                for (occupationGroup in list) {
                    val item = RegistrationObjectItem()
                    for (aSelected in selected) {
                        if (aSelected == occupationGroup.value.toString()) {
                            item.isSelectedValue = true
                        }
                    }

                    item.idA = occupationGroup.value
                    item.valueA = occupationGroup.label
                    item.value = "" + occupationGroup.value
                    item.label = occupationGroup.label
                    workAreas.add(item)
                }
                resultCallback?.onSuccess(operationId, workAreas)
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback?.onFailure(error)
            }
        })
    }

    /**
     * Reads the important-caste asset into mImportantCasteList on the first successful call and
     * does nothing on later calls. The argument is not used. If the JSON text cannot be parsed at
     * all, the list stays null and the next call retries. If a later element fails, the list keeps
     * the rows read so far and is not re-read.
     */
    fun loadImportantCasteFromJson(mothertongue: Int) {
        if (mImportantCasteList != null) {
            return
        }

        if (mImportantCasteList != null) {
            return
        }

        // The whole asset is copied into memory and decoded with the platform default charset by
        // toString before parsing.
        val baos = ByteArrayOutputStream()
        try {
            val am = JS.instance.applicationContext.assets
            val inputStream = am.open("important_caste.json")
            StreamUtils.copyStream(inputStream, baos, null, 32768)
            val impCasteStr = baos.toString()

            val impCasteArray = JSONArray(impCasteStr)
            // The list is created before any row is parsed, which is why a failure partway through
            // leaves it non-null but incomplete.
            if (mImportantCasteList == null) {
                mImportantCasteList = ArrayList(impCasteArray.length())
            }
            for (i in 0 until impCasteArray.length()) {
                // Each element must itself be a JSON array. A different type fails the cast with
                // ClassCastException, which neither handler below catches.
                val eachArray = impCasteArray.get(i) as JSONArray
                val casteID = eachArray.getString(0)
                val casteName = eachArray.getString(1)
                // Fields 0, 1 and 3 give the caste id, caste name and mother tongue; field 2 is
                // not read.
                val motherTongue = eachArray.getString(3)
                val newCasteRow = ImportantCasteRow(casteID, casteName, motherTongue)
                mImportantCasteList!!.add(newCasteRow)
            }
        } catch (e: JSONException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper loadImportantCasteFromJson " + e.message, e.cause))
        } catch (e: IOException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper loadImportantCasteFromJson " + e.message, e.cause))
        }

        // Closes the in-memory buffer whether or not the parse succeeded; the asset stream opened
        // above is not closed here.
        try {
            baos.close()
        } catch (e: IOException) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper loadImportantCasteFromJson " + e.message, e.cause))
        }

    }

    /**
     * All Height rows as a mutable list, or an empty one after any Exception. This overload is
     * separate from getHeightList(value), which builds selectable items.
     */
    fun getHeightList(): MutableList<Height> {
        try {
            return staticDBHelper.heightDao.queryForAll()
        } catch (e: Exception) {
            JS.instance.factory.crashReporter.logException(
                    Exception("TelmeliaDBException: RegistrationDBHelper getHeightList " + e.message, e.cause))
        }

        return ArrayList(0)
    }
}
