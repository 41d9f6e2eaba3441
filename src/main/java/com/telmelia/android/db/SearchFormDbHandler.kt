/*
 * Builds the option lists for a search-filter form from local static tables: ages, heights,
 * incomes, castes, countries, cities and states, education and occupation. Each builder reads rows
 * through ORMLite DAOs or query builders and turns them into RegistrationObjectItem entries. An
 * entry is marked selected when its value matches a token in a comma-separated selection string,
 * and header entries with isGroupValue set come before sections. Each async variant runs the same
 * work through AsyncDBUtils.execute and forwards the result or the thrown cause to the caller's
 * callback. A single shared instance comes from the companion getInstance, and the religion id map
 * filled in init decides which religions get caste headers.
 */
package com.telmelia.android.db

import android.content.Context
import android.text.TextUtils
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.api.SearchFilterRepository
import com.telmelia.android.backup.CountryBackup2
import com.telmelia.android.backup.OccupationGroupingBackup
import com.telmelia.android.db.async.AsyncDBUtils
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.CasteTagandValue
import com.telmelia.android.models.City
import com.telmelia.android.models.Income
import com.telmelia.android.models.NearByLocationModel
import com.telmelia.android.models.RegistrationObjectItem
import com.telmelia.android.models.SearchAge
import com.telmelia.android.models.SearchCaste
import com.telmelia.android.models.SearchHeight
import com.telmelia.android.models.SearchIncome
import com.telmelia.android.models.SearchReligion
import com.telmelia.android.models.State
import com.telmelia.android.models.TopCityIndia
import java.sql.SQLException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.Callable

/**
 * The constructor is private, so instances come only from the companion getInstance, which hands
 * it the application context.
 */
class SearchFormDbHandler private constructor(context: Context) : SearchFilterRepository {
    /**
     * Source of the general static tables (city, state, top city, income, country, education and
     * occupation DAOs), and of the religion, mother tongue and Muslim caste lookups that this
     * class forwards to it unchanged.
     */
    private val registrationDBHelper: RegistrationDBHelper = RegistrationDBHelper.getInstance()
    /**
     * Source of the search-specific tables read here: age, height, search income, search caste and
     * search religion.
     */
    private val staticSearchDataDbHelper: StaticSearchDataDbHelper
    /**
     * Maps a religion id string to its display name. getCaste uses it to label the religion header
     * rows and to decide whether a header is kept. The tag-and-value builders skip every religion
     * id that has no entry here.
     */
    private val mReligionIdMap: MutableMap<String, String>

    @Throws(SQLException::class)
    private fun getCity(countryCode: String): List<City?> {
        // A plain equality query on country_code that returns hidden and visible rows alike.
        // SQLException is passed on to the caller rather than caught.
        return registrationDBHelper.staticDBHelper.cityDao.queryForEq("country_code", countryCode)
    }

    /**
     * Keeps only rows whose hide_on_dpp_search is 0, so cities flagged for
     * hiding are excluded. getCity is the variant that returns every row for the code.
     */
    @Throws(SQLException::class)
    private fun getCityWithoutHiddenItems(countryCode: String): List<City?> {
        val cityDao = registrationDBHelper.staticDBHelper.cityDao
        val cityQueryBuilder = cityDao.queryBuilder()
        // Both conditions are joined with AND, so a city must match the country code and have the
        // hide flag at 0 to be returned.
        cityQueryBuilder.where().eq("country_code", countryCode).and().eq("hide_on_dpp_search", 0)
        return cityDao.query(cityQueryBuilder.prepare())
    }

    /**
     * Read only by getCitiesAndStates, for the nearby-location DAO. The other static tables are
     * reached through registrationDBHelper.
     */
    private val mStaticDBHelper: StaticDataDBHelper

    /**
     * The map is filled in the constructor, before the instance can be reached through
     * getInstance, so every caste builder sees all five entries.
     */
    init {
        staticSearchDataDbHelper = StaticSearchDataDbHelper.getHelper()
        mReligionIdMap = HashMap()
        initializeReligionIdMap()
        mStaticDBHelper = StaticDataDBHelper.getHelper()
    }

    // First tag followed by the count of the remaining ones, e.g. "A + 2 more"
    private fun getTextFromTag(tags: Array<String>?): String {
        // Callers here pass the result of split, which always has at least one element, so tags[0]
        // exists. An empty joined string splits to [""] and gives the label "". Three tags
        // ["X","Y","Z"] give "X + 2 more".
        return if (tags != null) {
            if (tags.size > 1) tags[0] + " + " + (tags.size - 1) + " more" else tags[0]
        } else ""
    }

    /**
     * Only these five ids get a header row and a query in the tag-and-value builders. A religion
     * id outside this set yields a null header label.
     */
    private fun initializeReligionIdMap() {
        mReligionIdMap["1"] = "Hindu"
        mReligionIdMap["2"] = "Muslim"
        mReligionIdMap["3"] = "Christian"
        mReligionIdMap["4"] = "Sikh"
        mReligionIdMap["9"] = "Jain"
    }

    /**
     * Returns one item for every stored age at or above minAge, with the value and the label both
     * set to that age. When maxAge is non-empty, the item whose age equals the trimmed maxAge is
     * marked selected. Example: ages 18 to 70, minAge "21" and maxAge " 30 " give items 21 to 70,
     * with 30 selected. Only SQLException is caught, so a null or non-numeric minAge throws out of
     * this method.
     */
    fun getAgeFrom(minAge: String?, maxAge: String?): List<RegistrationObjectItem>? {
        val items: MutableList<RegistrationObjectItem> = ArrayList()
        try {
            val ageListTemp = staticSearchDataDbHelper.getSearchAgeDao().queryForAll()
            var index = 0
            val ageListSize = ageListTemp.size
            while (index < ageListSize) {
                // minAge is parsed again on each pass through the loop. A null value fails at !!
                // and a non-numeric value fails in toInt.
                if (ageListTemp[index].VALUE >= minAge!!.toInt()) {
                    val item = RegistrationObjectItem()
                    item.value = ageListTemp[index].VALUE.toString()
                    item.label = ageListTemp[index].VALUE.toString()
                    items.add(item)
                    if (!TextUtils.isEmpty(maxAge)) {
                        // Trim leading and trailing whitespace before parsing
                        var start = 0
                        var end = maxAge!!.length - 1
                        var startFound = false
                        // The loop first moves start forward past characters at or below the space
                        // character, then moves end back in the same way. Example: " 30 " ends
                        // with start 1 and end 2, so the substring is "30". A string made only of
                        // whitespace leaves start past end, so the empty substring fails in toInt
                        // with a NumberFormatException that is not caught here.
                        while (start <= end) {
                            val startChar = maxAge[if (!startFound) start else end]
                            val spaceStart = startChar <= ' '
                            if (!startFound) {
                                if (!spaceStart) {
                                    startFound = true
                                } else {
                                    start++
                                }
                            } else {
                                if (!spaceStart) {
                                    break
                                }
                                end--
                            }
                        }
                        // Selection is a numeric comparison, so "030" also matches the age 30.
                        if (ageListTemp[index].VALUE == maxAge.subSequence(start, end + 1).toString().toInt()) {
                            item.isSelectedValue = true
                        }
                    }
                }
                index++
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return items
    }

    /**
     * Returns every age row in DAO order. The result is null when the query throws SQLException.
     */
    override fun getAgeList(): List<SearchAge?>? {
        var ret: List<SearchAge?>? = null
        try {
            ret = staticSearchDataDbHelper.getSearchAgeDao().queryForAll()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return ret
    }

    override fun getAgeListAsync(resultCallback: SearchFilterRepository.Callback2<List<SearchAge>>?) {
        // The Callable runs the query off the calling thread. A thrown exception reaches
        // onDbOperationFailed. The callback is dereferenced with !!, so it must be non-null even
        // though the parameter type allows null.
        AsyncDBUtils.execute(Callable { staticSearchDataDbHelper.getSearchAgeDao().queryForAll() }, object : OnDbOperationCompletionListener<List<SearchAge>> {
            override fun onDbOperationFailed(operationId: String, cause: Throwable?) {
                resultCallback!!.onFailure(cause)
            }

            override fun onDbOperationSuccess(operationId: String, result: List<SearchAge>) {
                resultCallback!!.onSuccess(operationId, result)
            }
        })
    }

    /**
     * Keeps the SearchAge rows whose VALUE is at or above ageFromStart, in DAO order. Example:
     * "25" over ages 18 to 70 keeps 25 to 70. A non-numeric argument throws NumberFormatException,
     * which is not caught.
     */
    fun getAgeListFrom(ageFromStart: String): List<SearchAge?>? {
        val ret: MutableList<SearchAge?> = ArrayList()
        try {
            val ageListTemp = staticSearchDataDbHelper.getSearchAgeDao().queryForAll()
            var index = 0
            val ageListSize = ageListTemp.size
            while (index < ageListSize) {
                if (ageListTemp[index].VALUE >= ageFromStart.toInt()) {
                    ret.add(ageListTemp[index])
                }
                index++
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return ret
    }

    override fun getAllReligionRegistrationObjectItemAsync(lModelName: String?, resultCallback: SearchFilterRepository.Callback2<List<RegistrationObjectItem>>) {
        // Passes the call to registrationDBHelper and maps its callback onto this interface's
        // callback. lModelName must be non-null because of the !! here.
        registrationDBHelper.getAllReligionsRegistrationObjectItemAsync(lModelName!!, object : LookupAsyncRepository.Callback2<List<RegistrationObjectItem>> {
            override fun onSuccess(operationId: String, result: List<RegistrationObjectItem>) {
                resultCallback.onSuccess(operationId, result)
            }

            override fun onFailure(cause: Throwable?) {
                resultCallback.onFailure(cause)
            }
        })
    }

    override fun getAllReligionsRegistrationObjectItem(lModelName: String?): List<RegistrationObjectItem>? {
        // A direct pass-through. A null lModelName throws at !!.
        return registrationDBHelper.getAllReligionsRegistrationObjectItem(lModelName!!)
    }

    /**
     * Reads the RUPEES or DOLLARS income rows. minOrMax true uses the min label and min value, and
     * false uses the max pair. Rows whose chosen label is "0" are dropped. The list is created at
     * the first kept row, and the row with id "15" is placed first when it exists. The result
     * stays null when no row is kept or the query throws SQLException.
     */
    override fun getAnnualIncome(minOrMax: Boolean, isRupess: Boolean, selectedIncome: String?): List<SearchIncome>? {
        var finallist: MutableList<SearchIncome>? = null
        try {
            val incomeList: List<Income>
            incomeList = if (isRupess) registrationDBHelper.staticDBHelper.incomeDao.queryForEq("type", "RUPEES") else registrationDBHelper.staticDBHelper.incomeDao.queryForEq("type", "DOLLARS")
            for (income in incomeList) {
                // Skips a row whose label on the chosen side equals "0". The other side's label
                // does not affect the decision.
                if (if (minOrMax) "0" == income.minLabel else "0" == income.maxLabel) continue
                // The list is created lazily, so the id "15" entry is added once and only when at
                // least one row survives the filter.
                if (finallist == null) {
                    finallist = ArrayList(incomeList.size)
                    val temp = registrationDBHelper.staticDBHelper.incomeDao.queryForEq("id", "15")
                    if (temp != null && !temp.isEmpty()) {
                        val selectNoBar = temp[0]
                        // The chosen value string goes into both the second and third constructor
                        // arguments. A null value becomes the text "null" through toString.
                        finallist.add(SearchIncome(selectNoBar?.label, (if (minOrMax) selectNoBar?.minValue else selectNoBar?.maxValue).toString(), (if (minOrMax) selectNoBar?.minValue else selectNoBar?.maxValue).toString()))
                    }
                }
                // The same min/max choice as the filter picks the label and the value, so an entry
                // never mixes its min label with its max value.
                finallist.add(SearchIncome(if (minOrMax) income.minLabel else income.maxLabel.toString(), (if (minOrMax) income.minValue else income.maxValue).toString(), (if (minOrMax) income.minValue else income.maxValue).toString()))
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return finallist
    }

    /**
     * Builds a caste pick-list grouped by religion. Null arguments become empty strings. Both
     * arguments are split on commas, so "1,4" gives two religion ids and "12,40" gives two caste
     * tokens. Any exception is printed and the list built so far is returned, possibly null.
     */
    override fun getCaste(selectedReligion: String?, selectedCaste: String?): List<RegistrationObjectItem>? {
        var selectedReligion = selectedReligion
        var selectedCaste = selectedCaste
        if (selectedReligion == null) selectedReligion = ""
        if (selectedCaste == null) selectedCaste = ""
        val RParr: Array<String> = if (selectedReligion.contains(",")) {
            selectedReligion.split(",").toTypedArray()
        } else {
            arrayOf(selectedReligion)
        }
        val SPParr: Array<String> = if (selectedCaste.contains(",")) {
            selectedCaste.split(",").toTypedArray()
        } else {
            arrayOf(selectedCaste)
        }
        var casteDataFinal: MutableList<RegistrationObjectItem>? = null
        try {
            // split and arrayOf both produce at least one element, so this branch runs for every
            // input, and an empty string becomes the single id "".
            if (RParr.isNotEmpty()) {
                val casteListFinal: MutableList<SearchCaste> = ArrayList()
                val queryBuilder = staticSearchDataDbHelper.getSearchCasteDao().queryBuilder()
                for (religionId in RParr) {
                    // For each religion id, selects caste rows whose ISALL is not "Y" and whose
                    // PARENT equals that id, grouped and sorted by LABEL ascending. The same
                    // builder is reused on each pass, and a fresh query is prepared each time.
                    queryBuilder.where().ne("ISALL", "Y").and().`in`("PARENT", religionId)
                    queryBuilder.groupBy("LABEL").orderBy("LABEL", true)
                    val preparedQuery = queryBuilder.prepare()
                    // Religion header entry followed by its castes
                    casteListFinal.add(SearchCaste("", mReligionIdMap[religionId], "", "", religionId, ""))
                    // A header placeholder with an empty VALUE and the religion name as its label
                    // comes first, so each religion's castes directly follow their header.
                    casteListFinal.addAll(staticSearchDataDbHelper.getSearchCasteDao().query(preparedQuery))
                }
                // Rows with a non-empty VALUE become selectable items. Value-less rows with a
                // label become header items only when PARENT is a known religion id. Example:
                // "1,7" gives a "Hindu" header and its castes, then the castes of 7 with no
                // header, because id 7 has a null label and is not in the map.
                for (casteAll in casteListFinal) {
                    if (casteDataFinal == null) {
                        casteDataFinal = ArrayList(casteListFinal.size)
                    }
                    if ("" != casteAll.VALUE && casteAll.VALUE != null) {
                        val item = RegistrationObjectItem()
                        item.value = casteAll.VALUE.toString()
                        item.label = casteAll.LABEL
                        for (string in SPParr) {
                            // A token marks the item only when it is not empty, is not the
                            // resolved R.string.caste or R.string.sect text, and equals the caste
                            // VALUE ignoring case. A placeholder token therefore never selects
                            // anything.
                            if (!string.equals(JS.getInstance().factory.stringResolver.getString(R.string.caste), ignoreCase = true) && !string.equals(JS.getInstance().factory.stringResolver.getString(R.string.sect), ignoreCase = true) && "" != string && casteAll.VALUE.equals(string, ignoreCase = true)) item.isSelectedValue = true
                        }
                        casteDataFinal!!.add(item)
                    } else if (!TextUtils.isEmpty(casteAll.LABEL)) {
                        if (mReligionIdMap.containsKey(casteAll.PARENT)) {
                            val item = RegistrationObjectItem()
                            item.isGroupValue = true
                            item.label = casteAll.LABEL
                            casteDataFinal!!.add(item)
                        }
                    }
                }
                return casteDataFinal
            }
            val casteListTemp = staticSearchDataDbHelper.getSearchCasteDao().queryForAll()
            for (castetemp in casteListTemp) {
                if (casteDataFinal == null) {
                    casteDataFinal = ArrayList(casteListTemp.size)
                }
                if ("" != castetemp.VALUE && castetemp.VALUE != null) {
                    val item = RegistrationObjectItem()
                    item.value = castetemp.VALUE.toString()
                    item.label = castetemp.LABEL
                    item.isGroupValue = castetemp.ISGROUP.equals("Y", ignoreCase = true)
                    for (string in SPParr) {
                        if ("" != string && castetemp.VALUE.equals(string, ignoreCase = true)) {
                            item.isSelectedValue = true
                        }
                    }
                    casteDataFinal!!.add(item)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return casteDataFinal
    }

    override fun getCasteAsync(selectedReligion: String, selectedCaste: String?, resultCallback: SearchFilterRepository.Callback2<List<RegistrationObjectItem>>) {
        // The work runs inside the Callable with nothing caught, so any exception goes to
        // onFailure. It always returns a list, possibly empty, never null.
        AsyncDBUtils.execute(Callable<List<RegistrationObjectItem>> {
            val RParr: Array<String> = if (selectedReligion.contains(",")) {
                selectedReligion.split(",").toTypedArray()
            } else {
                val newSetlectedReligion = selectedReligion
                arrayOf(newSetlectedReligion)
            }
            // A null or empty selectedCaste gives no tokens, so no item is marked.
            val SPParr: Array<String> = if (selectedCaste.isNullOrEmpty()) {
                arrayOf()
            } else if (selectedCaste.contains(",")) {
                selectedCaste.split(",").toTypedArray()
            } else {
                arrayOf(selectedCaste)
            }
            val casteDataFinal: MutableList<RegistrationObjectItem> = ArrayList()
            val casteListFinal: MutableList<SearchCaste> = ArrayList()
            val queryBuilder = staticSearchDataDbHelper.getSearchCasteDao().queryBuilder()
            // Unlike the tag-and-value builders, every religion id is queried here, including ids
            // missing from the map. Their castes appear without a header.
            for (religionId in RParr) {
                queryBuilder.where().ne("ISALL", "Y").and().`in`("PARENT", religionId)
                queryBuilder.groupBy("LABEL").orderBy("LABEL", true)
                val preparedQuery = queryBuilder.prepare()
                casteListFinal.add(SearchCaste("", mReligionIdMap[religionId], "", "", religionId, ""))
                casteListFinal.addAll(staticSearchDataDbHelper.getSearchCasteDao().query(preparedQuery))
            }
            // The same rules as getCaste apply: rows with a value become items, and rows without
            // one become headers only for mapped religions.
            for (casteAll in casteListFinal) {
                if ("" != casteAll.VALUE && casteAll.VALUE != null) {
                    val item = RegistrationObjectItem()
                    item.value = casteAll.VALUE.toString()
                    item.label = casteAll.LABEL
                    for (string in SPParr) {
                        if (!string.equals(JS.getInstance().factory.stringResolver.getString(R.string.caste), ignoreCase = true) && !string.equals(JS.getInstance().factory.stringResolver.getString(R.string.sect), ignoreCase = true) && "" != string && casteAll.VALUE.equals(string, ignoreCase = true)) item.isSelectedValue = true
                    }
                    casteDataFinal.add(item)
                } else if (!TextUtils.isEmpty(casteAll.LABEL)) {
                    if (mReligionIdMap.containsKey(casteAll.PARENT)) {
                        val item = RegistrationObjectItem()
                        item.isGroupValue = true
                        item.label = casteAll.LABEL
                        casteDataFinal.add(item)
                    }
                }
            }
            casteDataFinal
        }, object : OnDbOperationCompletionListener<List<RegistrationObjectItem>> {
            override fun onDbOperationFailed(operationId: String, cause: Throwable?) {
                resultCallback.onFailure(cause)
            }

            override fun onDbOperationSuccess(operationId: String, result: List<RegistrationObjectItem>) {
                resultCallback.onSuccess(operationId, result)
            }
        })
    }

    /**
     * Returns a summary of the selected castes instead of a list. value is the comma-joined VALUEs
     * of the matched rows and label is their LABELs shortened by getTextFromTag. Example: matched
     * rows X (12) and Y (40) give value "12,40" and label "X + 1 more". The order follows the
     * query results, not the order of the selection string.
     */
    override fun getCasteTagandValue(selectedReligion: String?, selectedCaste: String?): CasteTagandValue? {
        var selectedReligion = selectedReligion
        var selectedCaste = selectedCaste
        if (selectedReligion == null) selectedReligion = ""
        if (selectedCaste == null) selectedCaste = ""
        val casteFinal = CasteTagandValue()
        val RParr: Array<String> = if (selectedReligion.contains(",")) {
            selectedReligion.split(",").toTypedArray()
        } else {
            arrayOf(selectedReligion)
        }
        val SPParr: Array<String> = if (selectedCaste.contains(",")) {
            selectedCaste.split(",").toTypedArray()
        } else {
            arrayOf(selectedCaste)
        }
        try {
            if (RParr.isNotEmpty()) {
                val casteListFinal: MutableList<SearchCaste> = ArrayList()
                val queryBuilder = staticSearchDataDbHelper.getSearchCasteDao().queryBuilder()
                for (religionId in RParr) {
                    // Religion ids missing from the map are skipped entirely, so their castes
                    // never contribute to the summary.
                    if (mReligionIdMap[religionId] != null) {
                        queryBuilder.where().ne("ISALL", "Y").and().`in`("PARENT", religionId)
                        queryBuilder.groupBy("LABEL").orderBy("LABEL", true)
                        val preparedQuery = queryBuilder.prepare()
                        casteListFinal.add(SearchCaste("", mReligionIdMap[religionId], "", "", religionId, ""))
                        casteListFinal.addAll(staticSearchDataDbHelper.getSearchCasteDao().query(preparedQuery))
                    }
                }
                val stringBuilder = StringBuilder()
                val stringBuilderCaste = StringBuilder()
                for (casteAll in casteListFinal) {
                    // Header placeholders have an empty VALUE, so this check leaves them out and
                    // only real caste rows are compared against the tokens.
                    if (CommonUtils.isNotNullOrEmpty(casteAll.VALUE)) {
                        for (string in SPParr) {
                            if (!string.equals(JS.getInstance().factory.stringResolver.getString(R.string.caste), ignoreCase = true) && !string.equals(JS.getInstance().factory.stringResolver.getString(R.string.sect), ignoreCase = true) && "" != string && casteAll.VALUE.equals(string, ignoreCase = true)) {
                                // A separator is added only after the first match, so the output
                                // has no leading comma. The label builder follows the same
                                // pattern, keeping the two strings in step.
                                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                                    stringBuilderCaste.append(",").append(casteAll.LABEL)
                                    stringBuilder.append(",").append(casteAll.VALUE)
                                } else {
                                    stringBuilderCaste.append(casteAll.LABEL)
                                    stringBuilder.append(casteAll.VALUE)
                                }
                            }
                        }
                    }
                }
                casteFinal.label = getTextFromTag(stringBuilderCaste.toString().split(",").toTypedArray())
                // value becomes null rather than "" when nothing matched. label is "" in that
                // case, because an empty string splits to [""].
                casteFinal.value = if (CommonUtils.isNotNullOrEmpty(stringBuilder.toString())) stringBuilder.toString() else null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return casteFinal
    }

    override fun getCasteTagandValueAsync(selectedReligion: String, selectedCaste: String?, resultCallback: SearchFilterRepository.Callback2<CasteTagandValue>?) {
        // The same logic as getCasteTagandValue, except that a null or empty selectedCaste gives
        // no tokens and exceptions reach onFailure instead of being printed.
        AsyncDBUtils.execute(Callable<CasteTagandValue> {
            val casteFinal = CasteTagandValue()
            val RParr: Array<String> = if (selectedReligion.contains(",")) {
                selectedReligion.split(",").toTypedArray()
            } else {
                arrayOf(selectedReligion)
            }
            val SPParr: Array<String> = if (selectedCaste.isNullOrEmpty()) {
                arrayOf()
            } else if (selectedCaste.contains(",")) {
                selectedCaste.split(",").toTypedArray()
            } else {
                arrayOf(selectedCaste)
            }
            if (RParr.isNotEmpty()) {
                val casteListFinal: MutableList<SearchCaste> = ArrayList()
                val queryBuilder = staticSearchDataDbHelper.getSearchCasteDao().queryBuilder()
                for (religionId in RParr) {
                    if (mReligionIdMap[religionId] != null) {
                        queryBuilder.where().ne("ISALL", "Y").and().`in`("PARENT", religionId)
                        queryBuilder.groupBy("LABEL").orderBy("LABEL", true)
                        val preparedQuery = queryBuilder.prepare()
                        casteListFinal.add(SearchCaste("", mReligionIdMap[religionId], "", "", religionId, ""))
                        casteListFinal.addAll(staticSearchDataDbHelper.getSearchCasteDao().query(preparedQuery))
                    }
                }
                val stringBuilder = StringBuilder()
                val stringBuilderCaste = StringBuilder()
                for (casteAll in casteListFinal) {
                    if (CommonUtils.isNotNullOrEmpty(casteAll.VALUE)) {
                        for (string in SPParr) {
                            if (!string.equals(JS.getInstance().factory.stringResolver.getString(R.string.caste), ignoreCase = true) && !string.equals(JS.getInstance().factory.stringResolver.getString(R.string.sect), ignoreCase = true) && "" != string && casteAll.VALUE.equals(string, ignoreCase = true)) {
                                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                                    stringBuilderCaste.append(",").append(casteAll.LABEL)
                                    stringBuilder.append(",").append(casteAll.VALUE)
                                } else {
                                    stringBuilderCaste.append(casteAll.LABEL)
                                    stringBuilder.append(casteAll.VALUE)
                                }
                            }
                        }
                    }
                }
                casteFinal.label = getTextFromTag(stringBuilderCaste.toString().split(",").toTypedArray())
                casteFinal.value = if (CommonUtils.isNotNullOrEmpty(stringBuilder.toString())) stringBuilder.toString() else null
            }
            casteFinal
        }, object : OnDbOperationCompletionListener<CasteTagandValue> {
            override fun onDbOperationFailed(operationId: String, cause: Throwable?) {
                resultCallback!!.onFailure(cause)
            }

            override fun onDbOperationSuccess(operationId: String, result: CasteTagandValue) {
                resultCallback!!.onSuccess(operationId, result)
            }
        })
    }

    /**
     * Returns the first row whose VALUE equals the argument. The result is null when no row
     * matches or the query throws SQLException.
     */
    override fun getCasteWith(value: String?): SearchCaste? {
        var searchCaste: SearchCaste? = null
        try {
            val searchCasteList = staticSearchDataDbHelper.getSearchCasteDao().queryForEq("VALUE", value)
            if (!CommonUtils.isNullOrEmptyList(searchCasteList)) {
                searchCaste = searchCasteList[0]
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return searchCaste
    }

    /**
     * cityListTemp holds the selected tokens, each compared with an entry's id or value.
     * countryWId is a comma list of country codes. value_KEY is appended to every state label.
     * Cities from each code are gathered in order. Code "51" also builds the Nearby, Top Cities
     * and States sections, and an "All Cities" section always ends the list. Any exception is
     * reported and null is returned.
     */
    override fun getCitiesAndStates(cityListTemp: String?, countryWId: String?, value_KEY: String?): List<RegistrationObjectItem>? {
        var citiesAndState: MutableList<RegistrationObjectItem>? = null
        try {
            var cityList: MutableList<City?>? = null
            // A null or empty selection yields no tokens, so no entry is marked.
            val cityListTempArr: Array<String> = if (!CommonUtils.isNullOrEmptyString(cityListTemp)) {
                cityListTemp!!.split(",").toTypedArray()
            } else {
                arrayOf()
            }
            // ",0" is always appended, so code "0" is queried last. Example: "51,222" becomes
            // ["51","222","0"]. A null countryWId becomes "null,0", so the code "null" is queried
            // first.
            val countryWIdArr = (countryWId + ",0").split(",").toTypedArray()
            var index = 0
            val size = countryWIdArr.size
            while (index < size) {
                val country_code = countryWIdArr[index]
                val cityListTemp2 = getCityWithoutHiddenItems(country_code)
                // The first code's cities start the list, and later codes append to it, so the
                // cities keep the order of the codes.
                if (cityList == null) {
                    cityList = cityListTemp2.toMutableList()
                } else {
                    cityList.addAll(cityListTemp2)
                }

                // For country code 51 also list nearby cities, top cities and states
                if ("51".equals(country_code, ignoreCase = true)) {
                    var nearbycity: MutableList<NearByLocationModel.NearByLocationItems>? = null
                    var topCityIndia: MutableList<TopCityIndia?>? = null
                    var stateList: MutableList<State?>? = null
                    // Nearby locations are sorted by sort_by ascending. Top cities and states come
                    // in DAO order.
                    nearbycity = mStaticDBHelper.nearByLocationDao.queryBuilder().orderBy("sort_by", true).query()
                    topCityIndia = registrationDBHelper.staticDBHelper.topCityIndiaDao.queryForAll()
                    stateList = registrationDBHelper.staticDBHelper.stateDao.queryForAll()
                    // Null DAO results become empty lists, so the size sum and the isNotEmpty
                    // checks below cannot fail on null.
                    if (nearbycity == null) nearbycity = ArrayList(0)
                    if (topCityIndia == null) topCityIndia = ArrayList(0)
                    if (stateList == null) stateList = ArrayList(0)
                    // The list is replaced each time "51" is processed, so if the code appears
                    // more than once only the sections from its last occurrence are kept. The
                    // extra capacity covers the header entries.
                    citiesAndState = ArrayList(nearbycity.size + topCityIndia.size + stateList.size + countryWIdArr.size + 4)
                    if (nearbycity.isNotEmpty()) {
                        var item = RegistrationObjectItem()
                        item.isGroupValue = true
                        item.label = "Nearby Cities"
                        citiesAndState.add(item)
                        for (nearbyitem in nearbycity) {
                            item = RegistrationObjectItem()
                            item.label = nearbyitem.label
                            item.value = nearbyitem.value
                            for (temp in cityListTempArr) {
                                // Nearby items match a token by label or by value, while top
                                // cities, states and cities match by id or by value.
                                if (temp == nearbyitem.label.toString() || temp == nearbyitem.value) {
                                    item.isSelectedValue = true
                                }
                            }
                            citiesAndState.add(item)
                        }
                    }
                    if (topCityIndia.isNotEmpty()) {
                        var item = RegistrationObjectItem()
                        item.isGroupValue = true
                        item.label = "Top Cities"
                        citiesAndState.add(item)
                        for (topitem in topCityIndia) {
                            item = RegistrationObjectItem()
                            item.label = topitem?.label
                            item.value = topitem?.value
                            for (temp in cityListTempArr) {
                                if (temp == topitem?.id.toString() || temp == topitem?.value) {
                                    item.isSelectedValue = true
                                }
                            }
                            citiesAndState.add(item)
                        }
                    }
                    if (stateList.isNotEmpty()) {
                        var item = RegistrationObjectItem()
                        item.isGroupValue = true
                        item.label = "States"
                        citiesAndState.add(item)
                        for (stateitem in stateList) {
                            item = RegistrationObjectItem()
                            // String concatenation turns a null label or a null value_KEY into the
                            // text "null". Example: label "X" with " - All" becomes "X - All".
                            item.label = stateitem?.label + value_KEY
                            item.value = stateitem?.value
                            for (temp in cityListTempArr) {
                                if (temp == stateitem?.id.toString() || temp == stateitem?.value) {
                                    item.isSelectedValue = true
                                }
                            }
                            citiesAndState.add(item)
                        }
                    }
                }
                index++
            }
            // When no "51" section was built, the list is created here, sized for the cities only.
            val citySize = cityList?.size ?: 0
            citiesAndState = if (citiesAndState == null) ArrayList(citySize) else citiesAndState
            // The "All Cities" header is added even when no cities were found, so the result
            // always contains at least this entry unless an exception occurs.
            var item = RegistrationObjectItem()
            item.isGroupValue = true
            item.label = "All Cities"
            citiesAndState.add(item)
            if (cityList != null) {
                for (city in cityList) {
                    item = RegistrationObjectItem()
                    for (temp in cityListTempArr) {
                        if (temp == city?.id.toString() || temp == city?.value) {
                            item.isSelectedValue = true
                        }
                    }
                    item.label = city?.label
                    item.value = city?.value
                    citiesAndState.add(item)
                }
            }
        } catch (ex: Exception) {
            // Failures are logged to the crash reporter as well as printed. Any list built so far
            // is discarded so that callers see null.
            ex.printStackTrace()
            JS.getInstance().factory.crashReporter.logException(ex)
            citiesAndState = null
        }
        return citiesAndState
    }

    override fun getCityListTempAsync(selectedCity: String, countryCodes: String?, resultCallback: SearchFilterRepository.Callback2<List<RegistrationObjectItem>>?) {
        // The selection is a non-null String and " - All" is the state-label suffix. A null result
        // from getCitiesAndStates fails at !!, so an internal error reaches the caller through
        // onFailure.
        AsyncDBUtils.execute(Callable { getCitiesAndStates(selectedCity, countryCodes, " - All")!! }, object : OnDbOperationCompletionListener<List<RegistrationObjectItem>> {
            override fun onDbOperationFailed(operationId: String, cause: Throwable?) {
                resultCallback!!.onFailure(cause)
            }

            override fun onDbOperationSuccess(operationId: String, result: List<RegistrationObjectItem>) {
                resultCallback!!.onSuccess(operationId, result)
            }
        })
    }

    /**
     * Builds a "Top Countries" section from CountryBackup2 followed by an "All Countries" section
     * from the DAO, each with a header. The country argument must be non-null. A comma list is
     * split, and a single value is used unless it is empty or equals the resolved R.string.country
     * text. Only SQLException is caught, so a non-numeric token throws NumberFormatException from
     * toInt.
     */
    override fun getCountryList(country: String?): List<RegistrationObjectItem>? {
        var countryDataFinal: MutableList<RegistrationObjectItem>? = null
        val countryArr: Array<String> = if (country!!.contains(",")) {
            country.split(",").toTypedArray()
        } else if (!TextUtils.isEmpty(country) && !country.equals(JS.getInstance().factory.stringResolver.getString(R.string.country), ignoreCase = true)) {
            arrayOf(country)
        } else {
            arrayOf()
        }
        try {
            val countryListTemp = registrationDBHelper.staticDBHelper.countryDao.queryForAll()
            val countryBackup2Inst = CountryBackup2.getInstance()
            // The capacity covers both sources plus the two header entries.
            countryDataFinal = ArrayList(countryBackup2Inst.getCountries().size + countryListTemp.size + 2)
            var item = RegistrationObjectItem()
            item.isGroupValue = true
            item.label = "Top Countries"
            countryDataFinal.add(item)
            for (country1 in countryBackup2Inst.getCountries()) {
                item = RegistrationObjectItem()
                item.idA = country1.value
                item.valueA = country1.label
                item.value = "" + country1.value.toString()
                item.label = country1.label
                // A country present in both sources is listed twice, and both copies are marked
                // when it is selected.
                for (string in countryArr) {
                    if (country1.value == string.toInt()) {
                        item.isSelectedValue = true
                    }
                }
                countryDataFinal.add(item)
            }
            item = RegistrationObjectItem()
            item.isGroupValue = true
            item.label = "All Countries"
            countryDataFinal.add(item)
            for (country1 in countryListTemp) {
                item = RegistrationObjectItem()
                item.idA = country1.value
                item.valueA = country1.label
                item.value = "" + country1.value.toString()
                item.label = country1.label
                for (string in countryArr) {
                    if (country1.value == string.toInt()) {
                        item.isSelectedValue = true
                    }
                }
                countryDataFinal.add(item)
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return countryDataFinal
    }

    override fun getCountryListAsync(selectCountry: String?, resultCallback: SearchFilterRepository.Callback2<List<RegistrationObjectItem>>?) {
        // The same build as getCountryList, except that every exception, including a
        // NumberFormatException from a token, reaches onFailure. selectCountry must be non-null
        // because of the !!.
        AsyncDBUtils.execute(Callable<List<RegistrationObjectItem>> {
            val countryArr: Array<String> = if (selectCountry!!.contains(",")) {
                selectCountry.split(",").toTypedArray()
            } else if (!TextUtils.isEmpty(selectCountry) && !selectCountry.equals(JS.getInstance().factory.stringResolver.getString(R.string.country), ignoreCase = true)) {
                arrayOf(selectCountry)
            } else {
                arrayOf()
            }
            val countryListTemp = registrationDBHelper.staticDBHelper.countryDao.queryForAll()
            val countryBackup2Inst = CountryBackup2.getInstance()
            val countryDataFinal: MutableList<RegistrationObjectItem> = ArrayList(countryBackup2Inst.getCountries().size + countryListTemp.size + 2)
            var item = RegistrationObjectItem()
            item.isGroupValue = true
            item.label = "Top Countries"
            countryDataFinal.add(item)
            for (country in countryBackup2Inst.getCountries()) {
                item = RegistrationObjectItem()
                item.idA = country.value
                item.valueA = country.label
                item.value = "" + country.value.toString()
                item.label = country.label
                for (countryId in countryArr) {
                    if (country.value == countryId.toInt()) {
                        item.isSelectedValue = true
                    }
                }
                countryDataFinal.add(item)
            }
            item = RegistrationObjectItem()
            item.isGroupValue = true
            item.label = "All Countries"
            countryDataFinal.add(item)
            for (country in countryListTemp) {
                item = RegistrationObjectItem()
                item.idA = country.value
                item.valueA = country.label
                item.value = "" + country.value.toString()
                item.label = country.label
                for (countryId in countryArr) {
                    if (country.value == countryId.toInt()) {
                        item.isSelectedValue = true
                    }
                }
                countryDataFinal.add(item)
            }
            countryDataFinal
        }, object : OnDbOperationCompletionListener<List<RegistrationObjectItem>> {
            override fun onDbOperationFailed(operationId: String, cause: Throwable?) {
                resultCallback!!.onFailure(cause)
            }

            override fun onDbOperationSuccess(operationId: String, result: List<RegistrationObjectItem>) {
                resultCallback!!.onSuccess(operationId, result)
            }
        })
    }

    /**
     * Lists every education row in DAO order with no headers, marking each row whose value text
     * equals a token. The argument must be non-null. The result is null when the table is empty or
     * the query throws SQLException.
     */
    fun getEducationList(selectedEducation: String?): List<RegistrationObjectItem>? {
        var educationDataFinal: MutableList<RegistrationObjectItem>? = null
        val EParr: Array<String>
        EParr = if (selectedEducation!!.contains(",")) {
            selectedEducation.split(",").toTypedArray()
        } else {
            arrayOf(selectedEducation)
        }
        try {
            val educationListTemp = registrationDBHelper.staticDBHelper.educationDao.queryForAll()
            for (education in educationListTemp) {
                if (educationDataFinal == null) {
                    educationDataFinal = ArrayList(educationListTemp.size)
                }
                val item = RegistrationObjectItem()
                // The comparison is exact and case-sensitive on the number's text, so " 5" does
                // not select 5.
                for (educationId in EParr) {
                    if (educationId == education.value.toString()) {
                        item.isSelectedValue = true
                    }
                }
                item.idA = education.value
                item.valueA = education.label
                item.value = "" + education.value.toString()
                item.label = education.label
                educationDataFinal.add(item)
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return educationDataFinal
    }

    /**
     * selectedHtfrom is a list position, not a height value. Rows before that index are skipped.
     * Example: 3 starts at the fourth row. Rows with a null or empty VALUE are skipped. The item
     * whose VALUE equals selectedHtTo, ignoring case, is marked. A start beyond the end gives an
     * empty list. A negative start throws, the exception is caught, and the empty list created
     * before the loop is returned.
     */
    fun getHeight(selectedHtfrom: Int, selectedHtTo: String?): List<RegistrationObjectItem>? {
        var finallist: MutableList<RegistrationObjectItem>? = null
        try {
            val heightListTemp = staticSearchDataDbHelper.getHeightDao().queryForAll()
            finallist = ArrayList(heightListTemp.size)
            var index = selectedHtfrom
            val heightListSize = heightListTemp.size
            while (index < heightListSize) {
                if ("" != heightListTemp[index].VALUE && heightListTemp[index].VALUE != null) {
                    val item = RegistrationObjectItem()
                    if (selectedHtTo != null) {
                        if (selectedHtTo.equals(heightListTemp[index].VALUE, ignoreCase = true)) {
                            item.isSelectedValue = true
                        }
                    }
                    item.value = heightListTemp[index].VALUE
                    item.label = heightListTemp[index].LABEL
                    finallist.add(item)
                }
                index++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return finallist
    }

    /**
     * Returns every height row in DAO order, or null when any exception is thrown.
     */
    override fun getHeightList(): List<SearchHeight?>? {
        var ret: List<SearchHeight?>? = null
        try {
            ret = staticSearchDataDbHelper.getHeightDao().queryForAll()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    override fun getHeightListAsync(resultCallback: SearchFilterRepository.Callback2<List<SearchHeight>>?) {
        // The same DAO read as getHeightList, run through AsyncDBUtils. Failures go to onFailure,
        // and the callback must be non-null.
        AsyncDBUtils.execute(Callable { staticSearchDataDbHelper.getHeightDao().queryForAll() }, object : OnDbOperationCompletionListener<List<SearchHeight>> {
            override fun onDbOperationFailed(operationId: String, cause: Throwable?) {
                resultCallback!!.onFailure(cause)
            }

            override fun onDbOperationSuccess(operationId: String, result: List<SearchHeight>) {
                resultCallback!!.onSuccess(operationId, result)
            }
        })
    }

    /**
     * Walks the search income rows from list position selectedIncomefrom, skipping rows whose
     * value is null or empty and marking the row equal to selectedIncomeTo, ignoring case. When
     * dollar is false, the row whose value is "19" is also left out. An exception keeps the items
     * added so far.
     */
    fun getIncome(selectedIncomefrom: Int, selectedIncomeTo: String?, dollar: Boolean): List<RegistrationObjectItem?>? {
        var incomeDataFinal: MutableList<RegistrationObjectItem?>? = null
        try {
            incomeDataFinal = ArrayList()
            val incomeListTemp = staticSearchDataDbHelper.getIncomeDao().queryForAll()
            var index = selectedIncomefrom
            val incomeListSize = incomeListTemp.size
            while (index < incomeListSize) {
                if ("" != incomeListTemp[index].value && incomeListTemp[index].value != null) {
                    val item = RegistrationObjectItem()
                    if (selectedIncomeTo != null) {
                        if (selectedIncomeTo.equals(incomeListTemp[index].value, ignoreCase = true)) {
                            item.isSelectedValue = true
                        }
                    }
                    if (!dollar) {
                        // The check runs only after selection has been tested, so a selected "19"
                        // row is still dropped when dollar is false.
                        if (!incomeListTemp[index].value.equals("19", ignoreCase = true)) {
                            item.value = incomeListTemp[index].value
                            item.label = incomeListTemp[index].label
                            incomeDataFinal.add(item)
                        }
                    } else {
                        item.value = incomeListTemp[index].value
                        item.label = incomeListTemp[index].label
                        incomeDataFinal.add(item)
                    }
                }
                index++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return incomeDataFinal
    }

    /**
     * Returns the DOLLARS income rows, or null when any exception is thrown.
     */
    override fun getIncomeDollarList(): List<Income?>? {
        return try {
            registrationDBHelper.staticDBHelper.incomeDao.queryForEq("type", "DOLLARS")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun getIncomeDollarListAsync(resultCallback: SearchFilterRepository.Callback2<List<Income>>?) {
        // Failures go to onFailure, and the callback must be non-null.
        AsyncDBUtils.execute(Callable { registrationDBHelper.staticDBHelper.incomeDao.queryForEq("type", "DOLLARS") }, object : OnDbOperationCompletionListener<List<Income>> {
            override fun onDbOperationFailed(operationId: String, cause: Throwable?) {
                resultCallback!!.onFailure(cause)
            }

            override fun onDbOperationSuccess(operationId: String, result: List<Income>) {
                resultCallback!!.onSuccess(operationId, result)
            }
        })
    }

    /**
     * Returns every search income row, or null when any exception is thrown.
     */
    override fun getIncomeList(): List<SearchIncome?>? {
        var ret: List<SearchIncome?>? = null
        try {
            ret = staticSearchDataDbHelper.getIncomeDao().queryForAll()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    override fun getIncomeListAsync(resultCallback: SearchFilterRepository.Callback2<List<SearchIncome>>?) {
        // Failures go to onFailure, and the callback must be non-null.
        AsyncDBUtils.execute(Callable { staticSearchDataDbHelper.getIncomeDao().queryForAll() }, object : OnDbOperationCompletionListener<List<SearchIncome>> {
            override fun onDbOperationFailed(operationId: String, cause: Throwable?) {
                resultCallback!!.onFailure(cause)
            }

            override fun onDbOperationSuccess(operationId: String, result: List<SearchIncome>) {
                resultCallback!!.onSuccess(operationId, result)
            }
        })
    }

    override fun getMotherTongue(motherTongue: String?): List<RegistrationObjectItem>? {
        // A direct pass-through to registrationDBHelper.
        return registrationDBHelper.getMotherTongue(motherTongue)
    }

    override fun getMotherTongueAsync(motherTongue: String?, resultCallback: SearchFilterRepository.Callback2<List<RegistrationObjectItem>>?) {
        // Maps the lookup callback onto this interface's callback. The callback must be non-null.
        registrationDBHelper.getMotherTongueAsync(motherTongue, object : LookupAsyncRepository.Callback2<List<RegistrationObjectItem>> {
            override fun onSuccess(operationId: String, result: List<RegistrationObjectItem>) {
                resultCallback!!.onSuccess(operationId, result)
            }

            override fun onFailure(cause: Throwable?) {
                resultCallback!!.onFailure(cause)
            }
        })
    }

    override fun getMuslimCaste(isMuslim: String?, selectedMuslimCast: String?): List<RegistrationObjectItem>? {
        var selectedMuslimCast = selectedMuslimCast
        // A null selection is replaced with "" before the lookup is forwarded.
        if (selectedMuslimCast == null) selectedMuslimCast = ""
        return registrationDBHelper.getMuslimCaste(isMuslim, selectedMuslimCast)
    }

    fun getMuslimCasteAsync(isMuslim: String?, selectedMuslimCast: String?, resultCallback: SearchFilterRepository.Callback2<List<RegistrationObjectItem>>?) {
        var selectedMuslimCast = selectedMuslimCast
        // The same null-to-empty step as getMuslimCaste, followed by callback forwarding that
        // requires a non-null callback.
        if (selectedMuslimCast == null) selectedMuslimCast = ""
        registrationDBHelper.getMuslimCasteAsync(isMuslim, selectedMuslimCast, object : LookupAsyncRepository.Callback2<List<RegistrationObjectItem>> {
            override fun onSuccess(operationId: String, result: List<RegistrationObjectItem>) {
                resultCallback!!.onSuccess(operationId, result)
            }

            override fun onFailure(cause: Throwable?) {
                resultCallback!!.onFailure(cause)
            }
        })
    }

    /**
     * Lists occupation groupings sorted by SORTBY, then label, both ascending, and marks each row
     * whose value text equals a token. When the table is empty, the bundled groupings are used
     * instead. The argument must be non-null. The result is null only when both sources give no
     * rows or the query throws SQLException.
     */
    override fun getOccupationList(selectedOccupation: String?): List<RegistrationObjectItem>? {
        var occupationDataFinal: MutableList<RegistrationObjectItem>? = null
        val OParr: Array<String>
        OParr = if (selectedOccupation!!.contains(",")) {
            selectedOccupation.split(",").toTypedArray()
        } else {
            arrayOf(selectedOccupation)
        }
        try {
            val queryBuilder = registrationDBHelper.staticDBHelper.occupationGroupingsDao.queryBuilder()
            queryBuilder.orderBy("SORTBY", true)
            queryBuilder.orderBy("label", true)
            var occupationListTemp = registrationDBHelper.staticDBHelper.occupationGroupingsDao.query(queryBuilder.prepare())
            if (CommonUtils.isNullOrEmptyList(occupationListTemp)) {
                // Fall back to the bundled groupings: favourites first, then by label
                occupationListTemp = OccupationGroupingBackup.getInstance().getGroupings()
                // The comparator puts the larger is_favorite value first and breaks ties by label
                // ascending. Labels are dereferenced with !!, so a null label in a tie throws.
                Collections.sort(occupationListTemp) { first, second ->
                    if (first.is_favorite == second.is_favorite) first.label!!.compareTo(second.label!!) else if (first.is_favorite > second.is_favorite) -1 else 1
                }
            }
            for (occupation in occupationListTemp) {
                if (occupationDataFinal == null) {
                    occupationDataFinal = ArrayList(occupationListTemp.size)
                }
                val item = RegistrationObjectItem()
                for (aOParr in OParr) {
                    if (aOParr == occupation.value.toString()) {
                        item.isSelectedValue = true
                    }
                }
                item.idA = occupation.value
                item.valueA = occupation.label
                item.value = "" + occupation.value.toString()
                item.label = occupation.label
                occupationDataFinal.add(item)
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return occupationDataFinal
    }

    /**
     * Returns the first religion row whose VALUE equals the argument. The result is null when
     * nothing matches or the query throws SQLException.
     */
    override fun getReligionWith(value: String?): SearchReligion? {
        var searchReligion: SearchReligion? = null
        try {
            val searchReligionList = staticSearchDataDbHelper.getSearchReligionDao().queryForEq("VALUE", value)
            if (!CommonUtils.isNullOrEmptyList(searchReligionList)) {
                searchReligion = searchReligionList[0]
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return searchReligion
    }

    companion object {
        /**
         * Holds the shared instance between getInstance calls until releaseObject clears it.
         */
        private var sInstance: SearchFormDbHandler? = null

        /**
         * Creates the instance on the first call only, then returns the same object. The
         * check-then-create sequence has no lock.
         */
        fun getInstance(context: Context): SearchFormDbHandler {
            if (sInstance == null) {
                sInstance = SearchFormDbHandler(context.applicationContext)
            }
            return sInstance!!
        }

        /**
         * After this call, the next getInstance builds a new handler and runs init again.
         */
        fun releaseObject() {
            sInstance = null
        }
    }
}
