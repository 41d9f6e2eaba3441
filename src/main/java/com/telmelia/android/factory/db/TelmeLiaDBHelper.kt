/*
 * Serves lookup data such as countries, cities, religions, castes, education, income, height,
 * occupations and feedback options from the static-data database, through the DAOs of
 * StaticDataDBHelper, as a lazily created singleton implementing LookupRepository. Each
 * synchronous method runs one or a few DAO queries on the calling thread. On error it sends a
 * wrapped exception, prefixed with TAG, to the factory's crash reporter and then returns null or
 * an empty list, depending on the method. Several methods reshape rows: they append aggregate
 * "all" entries, fill FieldValue fields on castes, or attach feedback children. Occupation lookups
 * run raw SQL joined with occupation grouping and fall back to OccupationBackup when the query
 * yields nothing, and only getEducationDegreeType has a callback form that does anything.
 */
package com.telmelia.android.factory.db

import android.text.TextUtils
import com.j256.ormlite.dao.RawRowMapper
import com.j256.ormlite.stmt.SelectArg
import com.telmelia.android.activities.JS
import com.telmelia.android.api.LookupRepository
import com.telmelia.android.backup.OccupationBackup
import com.telmelia.android.db.StaticDataDBHelper
import com.telmelia.android.db.async.AsyncDBUtils
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.Caste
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
import com.telmelia.android.utils.Logger2
import java.sql.SQLException
import java.util.concurrent.Callable

/**
 * The private constructor together with the companion's instance means callers reach these lookups
 * only through one shared object. Every method reads through mStaticDBHelper, so each query goes
 * to whichever helper StaticDataDBHelper holds at that moment.
 */
class TelmeLiaDBHelper private constructor() : LookupRepository {
    // Read on each use: SplashDataLoader closes and replaces the helper when it reseeds telmelia.db.
    private val mStaticDBHelper: StaticDataDBHelper get() = StaticDataDBHelper.getHelper()

    /**
     * Returns every country row and does not read addOthers. Any exception is reported as a new
     * exception carrying the original message and cause, not the original exception itself, and
     * null is returned.
     */
    override fun getCountry(addOthers: Int): List<Country>? {
        try {
            return mStaticDBHelper.countryDao.queryForAll()
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(Exception(TAG + "TelmeLiaDBHelper getCountry " + e.message, e.cause))
            return null
        }

    }

    override fun getMotherTongue(addHindiAll: Boolean): List<MotherTongue>? {
        try {
            val mothertongueList = mStaticDBHelper.motherTongueDao.queryForAll()
            // When addHindiAll is true, the values of every entry whose label contains "Hindi"
            // (case-sensitive) are joined with commas into one extra entry with value "-1" and
            // label "Hindi-All", appended after the queried rows. For example, Hindi entries with
            // values 12 and 40 give an appended entry holding "12,40".
            if (addHindiAll) {

                val sb = StringBuilder()
                for (motherTongue in mothertongueList!!) {
                    // A row with a null label throws here, and the catch below then turns the
                    // whole call into null rather than a partial list.
                    if (motherTongue.label!!.contains("Hindi")) {
                        // The comma goes in only before the second and later matches, so the
                        // joined string has no leading or trailing comma.
                        if (sb.isNotEmpty()) {
                            sb.append(",")
                        }
                        sb.append(motherTongue.value)
                    }
                }
                // With no Hindi match the builder stays empty and no aggregate entry is appended.
                if (sb.isNotEmpty())
                    mothertongueList.add(MotherTongue("-1", sb.toString(), "Hindi-All", ""))


            }
            return mothertongueList
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(Exception(TAG + "TelmeLiaDBHelper getMotherTongue " + e.message, e.cause))
            return null
        }

    }

    override fun getCountryWith(value: String?): Country? {
        try {
            val mothertongueList = mStaticDBHelper
                    .countryDao.queryForEq("value", value)

            // Returns the first row whose value column equals the argument, or null when none
            // match. Only SQLException is caught, so any other exception reaches the caller. The
            // other "With" lookups below follow the same first-match-or-null rule on their own
            // column.
            return if (CommonUtils.isEmpty(mothertongueList)) null else mothertongueList!![0]
        } catch (e: SQLException) {
            JS.getInstance().getFactory().crashReporter
                    .logException(Exception(TAG + "TelmeLiaDBHelper getCountryWith " + e.message, e.cause))
        }

        return null
    }

    override fun getReligion(): List<Religion>? {
        try {
            return mStaticDBHelper.religionDao.queryForAll()
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(Exception(TAG + "TelmeLiaDBHelper getReligion " + e.message, e.cause))
            return null
        }

    }

    /**
     * Returns sects whose parent column equals the religion value. The Int argument is not read.
     */
    override fun getSectList(religion: String?, unused: Int): List<Sect>? {
        try {
            return mStaticDBHelper.sectDao.queryForEq("parent", religion)
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(Exception(TAG + "TelmeLiaDBHelper getSectList " + e.message, e.cause))
            return null
        }

    }

    override fun getAllCastesByReligion(
            religion: String?,
            unused: Int,
            unused2: Int
    ): List<FieldValue>? {
        try {
            val casteInfoList: List<Caste> = mStaticDBHelper.casteDao.queryForEq("parent", religion)
            // Each Caste is updated in place with FieldValue fields: itemValue is its value as a
            // string, itemLabel its label, and isCaste is true. This lets the list be used
            // wherever FieldValue items are expected.
            for (casteInfo in casteInfoList) {
                casteInfo.itemValue = "" + casteInfo.value
                casteInfo.itemLabel = casteInfo.label
                casteInfo.isCaste = true
            }

            // toList makes a new list typed as FieldValue, but its elements are the same Caste
            // objects updated above.
            return casteInfoList.toList()
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(Exception(TAG + "TelmeLiaDBHelper getAllCastesByReligion " + e.message, e.cause))
            return null
        }

    }

    override fun getEducationWith(education: String?): Education? {
        try {

            val degreeList = mStaticDBHelper.educationDao.queryForEq("value", education)
            // First match on the value column or null, as in getCountryWith.
            return if (CommonUtils.isEmpty(degreeList)) null else degreeList!![0]

        } catch (e: SQLException) {
            JS.getInstance().getFactory().crashReporter
                    .logException(Exception(TAG + "TelmeLiaDBHelper getEducationWith " + e.message, e.cause))
        }

        return null
    }

    override fun getDegreeList(type: String?): List<Education>? {
        try {
            var degreeList: List<Education>
            // A null or empty type selects every education row. Otherwise only rows whose
            // education_type equals type are returned.
            if (!TextUtils.isEmpty(type))
                degreeList = mStaticDBHelper.educationDao.queryForEq("education_type", type)
            else
                degreeList = mStaticDBHelper.educationDao.queryForAll()
            return degreeList
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(Exception(TAG + "TelmeLiaDBHelper getDegreeList " + e.message, e.cause))
            return null
        }

    }

    /**
     * Builds a list that starts with one aggregate entry for all bachelor degrees and one for all
     * master degrees, followed by every education row in query order.
     */
    override fun getDegreeListNew(): List<Education>? {
        try {
            val degreeList = mStaticDBHelper.educationDao.queryForAll()
            val newDegreeList = ArrayList<Education>()
            var sbug = StringBuilder()
            var spg = StringBuilder()
            for (e in degreeList!!) {
                // Types are compared case-insensitively. Rows with a null or other type go into
                // neither aggregate but still appear in the tail. For example, UG values 1 and 2
                // with PG value 7 give "1,2" and "7".
                if (e.type != null && "UG".equals(e.type, ignoreCase = true)) {
                    if (sbug.isNotEmpty()) sbug.append(",")
                    sbug.append(e.value)
                } else if (e.type != null && "PG".equals(e.type, ignoreCase = true)) {
                    if (spg.isNotEmpty()) spg.append(",")
                    spg.append(e.value)
                }
            }
            // If there are no UG or no PG rows, the matching factory receives an empty string.
            newDegreeList.add(Education.getAllBachelorEducation(sbug.toString()))
            newDegreeList.add(Education.getAllMasterEducation(spg.toString()))
            newDegreeList.addAll(degreeList)
            return newDegreeList
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(Exception(TAG + "TelmeLiaDBHelper getDegreeListNew " + e.message, e.cause))
            // Unlike most lookups here, a failure yields an empty list rather than null.
            return ArrayList()
        }

    }

    override fun getCityWith(city: String?): City? {
        try {

            val cityList = mStaticDBHelper.cityDao.queryForEq("value", city)
            return if (CommonUtils.isEmpty(cityList)) null else cityList!![0]
        } catch (e: SQLException) {
            JS.getInstance().getFactory().crashReporter
                    .logException(Exception(TAG + "TelmeLiaDBHelper getCityWith " + e.message, e.cause))
        }

        return null
    }

    override fun getStateCityList(indian_state: String?, start: Int): List<City>? {
        try {
            // Returns cities whose state column equals the argument. start is not read.
            return mStaticDBHelper.cityDao.queryForEq("state", indian_state)
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(Exception(TAG + "TelmeLiaDBHelper getStateCityList " + e.message, e.cause))
            return null
        }

    }

    override fun getIndianState(start: Int): List<State>? {
        try {
            // Returns all states. start is not read.
            return mStaticDBHelper.stateDao.queryForAll()
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(Exception(TAG + "TelmeLiaDBHelper getIndianState " + e.message, e.cause))
            return null
        }

    }

    override fun getCountryDao(country: String?): Country? {
        try {

            val countryList = mStaticDBHelper.countryDao.queryForEq("value", country)
            // Unlike getCountryWith, an empty result makes the index throw. The broad catch then
            // logs a crash report and returns null, so callers get null either way but a report is
            // also sent.
            return countryList!![0]
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(Exception(TAG + "TelmeLiaDBHelper getCountryDao " + e.message, e.cause))
            return null
        }

    }

    override fun getCountryCityList(country: String?): List<City>? {
        try {
            // Matches cities on the country_code column.
            return mStaticDBHelper.cityDao.queryForEq("country_code", country)
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(Exception(TAG + "TelmeLiaDBHelper getCountryCityList " + e.message, e.cause))
            return null
        }

    }

    fun getCountryCityList(country: Array<String>?, unused: Int): List<City>? {
        try {
            // Each code is wrapped in SelectArg, so it is bound as a query parameter inside the IN
            // clause. A null array throws at the non-null assertion and is caught, which returns
            // null.
            return mStaticDBHelper.cityDao.queryBuilder()
                    .where()
                    .`in`("country_code", country!!.map { SelectArg(it) })
                    .query()
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(
                            Exception(
                                    TAG + "TelmeLiaDBHelper getCountryCityList " + e.message,
                                    e.cause
                            )
                    )
            return null
        }

    }

    fun getWorkAreas(): List<Occupation>? {
        try {
            // Returns every occupation row with no grouping join and no ordering, unlike the
            // getWorkAreasByEmployedIn overloads.
            return mStaticDBHelper.occupationDao.queryForAll()
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(Exception(TAG + "TelmeLiaDBHelper getWorkAreas " + e.message, e.cause))
            return null
        }

    }

    /**
     * Works in two steps. First it collects the occupation values linked to employed_in through
     * the KEY column of employedInOccupationDao. Then it selects those occupations joined with
     * their grouping, ordered by the grouping's sortby ascending.
     */
    override fun getWorkAreasByEmployedIn(employed_in: String?): List<Occupation> {
        var occupations: List<Occupation>
        try {
            val occupationsFilter = mStaticDBHelper.employedInOccupationDao.queryBuilder()
                    .where()
                    .eq("KEY", employed_in)
                    .query()

            // keys keeps the same values so the backup can be filtered to the same set if the
            // database query returns nothing.
            val keys = HashSet<String>()
            val myBody = StringBuilder()
            val max = occupationsFilter!!.size
            for (i in 0 until max) {
                val value = occupationsFilter!![i].value!!
                keys.add(value)
                // The last value gets no trailing comma. For example, values 4 and 9 build the
                // text '4','9' for the IN list.
                if (i == occupationsFilter.size - 1) {
                    myBody.append("'").append(value).append("'")
                } else {
                    myBody.append("'").append(value).append("'").append(",")
                }
            }
            // The IN list is placed directly into the SQL text, so the inner join drops any
            // occupation whose group_id has no matching occupation_grouping value.
            val resultList = " SELECT *  FROM occupation as occ  INNER JOIN occupation_grouping as occ_grp " +
                    "ON occ.group_id = occ_grp.value  where occ.value in (" + myBody + ") order by occ_grp.sortby asc "
            val result = mStaticDBHelper
                    .occupationDao.queryRaw(resultList,
                            object : RawRowMapper<Occupation> {

                                override fun mapRow(
                                        columnNames: Array<String>,
                                        resultColumns: Array<String>
                                ): Occupation {
                                    // Columns are mapped by position. The first four columns of
                                    // the joined SELECT * row, in the table's column order, become
                                    // the four Occupation constructor arguments, so changing the
                                    // column order of the occupation table changes what each
                                    // argument receives.
                                    val occupation_group = resultColumns[0]
                                    val label = resultColumns[1]
                                    val occupation_details = resultColumns[2]
                                    val id = resultColumns[3]
                                    return Occupation(
                                            occupation_group,
                                            label, occupation_details, id
                                    )
                                }
                            })
            occupations = result.results
            // Fall back to the bundled occupation data when the database has none
            if (!CommonUtils.isNotEmpty(occupations)) {
                // The backup is filtered by the same keys, so the fallback stays limited to
                // occupations linked to this employed_in.
                occupations =
                        OccupationBackup.getLazyInstance().filterOccupations(keys)
            }
        } catch (e: SQLException) {
            JS.getInstance().getFactory().crashReporter
                    .logException(
                            Exception(
                                    TAG + "TelmeLiaDBHelper getWorkAreasByEmployedIn " + e.message,
                                    e.cause
                            )
                    )
            // Only SQLException is caught here, and the method then returns an empty list, never
            // null.
            occupations = ArrayList()
        }

        return occupations
    }

    override fun getWorkAreasByEmployedIn(): List<Occupation> {
        var occupations: List<Occupation>
        try {
            // Uses the same joined query without a filter: every occupation that has a grouping,
            // ordered by the grouping's sortby.
            val resultList = " SELECT *  FROM occupation as occ  INNER JOIN occupation_grouping as occ_grp " +
                    "ON occ.group_id = occ_grp.value  order by occ_grp.sortby asc "
            val result = mStaticDBHelper
                    .occupationDao.queryRaw(resultList,
                            object : RawRowMapper<Occupation> {

                                override fun mapRow(
                                        columnNames: Array<String>,
                                        resultColumns: Array<String>
                                ): Occupation {
                                    val occupation_group = resultColumns[0]
                                    val label = resultColumns[1]
                                    val occupation_details = resultColumns[2]
                                    val id = resultColumns[3]
                                    return Occupation(
                                            occupation_group,
                                            label, occupation_details, id
                                    )
                                }
                            })
            occupations = result.results
            if (!CommonUtils.isNotEmpty(occupations)) {
                // Unlike the filtered overload, an empty result is reported to the crash reporter
                // before the full backup list is returned.
                JS.getInstance().getFactory().crashReporter
                        .logException(
                                Exception(
                                        TAG
                                                + "TelmeLiaDBHelper getWorkAreasByEmployedIn backup dao"
                                )
                        )
                occupations = OccupationBackup.getLazyInstance().occupations
            }

        } catch (e: SQLException) {
            JS.getInstance().getFactory().crashReporter
                    .logException(
                            Exception(
                                    TAG + "TelmeLiaDBHelper getWorkAreasByEmployedIn " + e.message,
                                    e.cause
                            )
                    )
            occupations = ArrayList()
        }

        return occupations
    }


    override fun getOccupationGroupingWith(occGroupingValue: String?): OccupationGrouping? {
        try {
            val occGroupingDao =
                    mStaticDBHelper.occupationGroupingsDao.queryForEq("value", occGroupingValue)
            // First match on the value column or null.
            return if (CommonUtils.isEmpty(occGroupingDao)) null else occGroupingDao!![0]
        } catch (e: SQLException) {
            JS.getInstance().getFactory().crashReporter
                    .logException(
                            Exception(
                                    TAG + "TelmeLiaDBHelper getOccupationGroupingWith " + e.message,
                                    e.cause
                            )
                    )
            JS.getInstance().getFactory().crashReporter
                    .logException(
                            Exception(
                                    TAG + "TelmeLiaDBHelper getIncomeWith " + e.message,
                                    e.cause
                            )
                    )
        }

        return null
    }

    override fun getIncomeWith(income: String?): Income? {
        try {
            // Matches on the max_value column rather than value. getIncomeWithForFirebase below
            // matches the value column instead.
            val incomeList =
                    mStaticDBHelper.incomeDao.queryForEq("max_value", income)
            return if (CommonUtils.isEmpty(incomeList)) null else incomeList!![0]

        } catch (e: SQLException) {
            JS.getInstance().getFactory().crashReporter
                    .logException(
                            Exception(
                                    TAG + "TelmeLiaDBHelper getIncomeWith " + e.message,
                                    e.cause
                            )
                    )
        }

        return null
    }

    override fun getIncomeWithForFirebase(income: String?): Income? {
        try {
            val incomeList =
                    mStaticDBHelper.incomeDao.queryForEq("value", income)
            return if (CommonUtils.isEmpty(incomeList)) null else incomeList!![0]
        } catch (e: SQLException) {
            JS.getInstance().getFactory().crashReporter
                    .logException(
                            Exception(
                                    TAG + "TelmeLiaDBHelper getIncomeWithForFirebase " + e.message,
                                    e.cause
                            )
                    )
        }

        return null
    }

    override fun getIncomeList(price: String?): List<Income>? {
        var incomeList: MutableList<Income>
        // price is parsed before the try, so a null or non-numeric string throws
        // NumberFormatException to the caller instead of being logged.
        val value = Integer.valueOf(price)
        try {
            // -2 returns every income row and 51 returns only RUPEES rows. Any other number
            // returns the "No Income" rows followed by all DOLLARS rows. For example, "10" gives
            // No Income first and then the dollar ranges.
            when (value) {
                -2 -> incomeList = mStaticDBHelper.incomeDao.queryForAll()
                51 -> incomeList =
                        mStaticDBHelper.incomeDao.queryForEq("type", "RUPEES")
                else -> {
                    incomeList =
                            mStaticDBHelper.incomeDao.queryForEq("label", "No Income")
                    val dollors: List<Income> =
                            mStaticDBHelper.incomeDao.queryForEq("type", "DOLLARS")
                    // The dollar rows are added into the list returned by the first query, which
                    // is why the "No Income" rows come first.
                    incomeList.addAll(dollors)
                }
            }
            return incomeList
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(
                            Exception(
                                    TAG + "TelmeLiaDBHelper getIncomeList " + e.message,
                                    e.cause
                            )
                    )
            return null
        }

    }

    override fun getHeightWith(height: String?): Height? {
        try {

            val heightsList =
                    mStaticDBHelper.heightDao.queryForEq("value", height)
            return if (CommonUtils.isEmpty(heightsList)) null else heightsList!![0]
        } catch (e: SQLException) {
            JS.getInstance().getFactory().crashReporter
                    .logException(
                            Exception(
                                    TAG + "TelmeLiaDBHelper getHeightWith " + e.message,
                                    e.cause
                            )
                    )
        }

        return null
    }

    override fun getHeight(start: Int): List<Height>? {
        try {
            // Returns all heights. start is not read.
            return mStaticDBHelper.heightDao.queryForAll()
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(Exception(TAG + "TelmeLiaDBHelper getHeight " + e.message, e.cause))
            return null
        }

    }

    override fun getReligionWith(religion: String?): Religion? {
        try {
            val caste =
                    mStaticDBHelper.religionDao.queryForEq("value", religion)
            // First match or null. Here any exception is caught, not only SQLException.
            return if (CommonUtils.isEmpty(caste)) null else caste!![0]
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(
                            Exception(
                                    TAG + "TelmeLiaDBHelper getReligionWith " + e.message,
                                    e.cause
                            )
                    )
        }

        return null
    }

    override fun getJamatList(): List<Jamaat>? {
        try {
            return mStaticDBHelper.jamaatDao.queryForAll()
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(Exception(TAG + "TelmeLiaDBHelper getJamatList " + e.message, e.cause))
            return null
        }

    }

    override fun getSubcasteCasteEquivalents(): List<SubcasteCasteEquivalent>? {
        try {
            // Returns every subcaste-to-caste equivalence row unfiltered.
            return mStaticDBHelper.subcasteCasteasteEquivalentDao.queryForAll()
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(
                            Exception(
                                    TAG + "TelmeLiaDBHelper getSubcasteCasteEquivalents " + e.message,
                                    e.cause
                            )
                    )
            return null
        }

    }

    override fun getSubCasteList(casteID: String): List<SubCaste>? {

        try {
            // casteID is parsed to an Int to match the parent column. A non-numeric casteID throws
            // NumberFormatException, which this SQLException catch does not handle. A database
            // failure returns an empty list.
            return mStaticDBHelper.subCasteDao.queryForEq("parent", Integer.parseInt(casteID))
        } catch (e: SQLException) {
            JS.getInstance().getFactory().crashReporter
                    .logException(
                            Exception(
                                    TAG + "TelmeLiaDBHelper getSubCasteList " + e.message,
                                    e.cause
                            )
                    )
            return emptyList()
        }

    }

    override fun getSubCasteParentIDs(): List<String>? {

        try {
            Logger2.log("subcaste db  getsubcasteparentids")
            val ids = ArrayList<String>()
            // The query is distinct over the parent column only, so the returned SubCaste objects
            // carry just parent. For example, parents 3, 3 and 8 give "3" and "8".
            val subcastes = mStaticDBHelper.subCasteDao.queryBuilder().distinct().selectColumns("parent").query()
            for (subcaste in subcastes!!) {
                ids.add("" + subcaste.parent)
                Logger2.log("subcaste db " + subcaste.parent)
            }
            return ids
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(
                            Exception(
                                    TAG + "TelmeLiaDBHelper getSubCasteParentIDs " + e.message,
                                    e.cause
                            )
                    )
            return emptyList()
        }

    }

    override fun getMotherTongueWith(mother_tongue: String?): MotherTongue? {
        try {

            val motherTongueList = mStaticDBHelper.motherTongueDao.queryForEq(
                    "value",
                    mother_tongue
            )
            // First match on the value column or null.
            return if (CommonUtils.isEmpty(motherTongueList)) null else motherTongueList!![0]
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(
                            Exception(
                                    TAG + "TelmeLiaDBHelper getMotherTongueWith " + e.message,
                                    e.cause
                            )
                    )
        }

        return null
    }

    override fun getEmployedInList(): List<EmployedIn>? {
        try {
            // Ordered by the SORTBY column ascending. A failure returns an empty list.
            return mStaticDBHelper.employedInDao.queryBuilder().orderBy("SORTBY", true).query()
        } catch (e: SQLException) {
            JS.getInstance().getFactory().crashReporter
                    .logException(
                            Exception(
                                    TAG + "TelmeLiaDBHelper getEmployedInList " + e.message,
                                    e.cause
                            )
                    )
            return ArrayList()
        }

    }

    override fun getFeedBackOPtions(): List<Feedback>? {
        try {

            val feedbacks = mStaticDBHelper.feedbackDao.queryForAll()
            for (feedback in feedbacks!!) {
                // A feedback with no children or at most one child gets its children reloaded from
                // rows whose GROUPING equals its ID. Feedbacks with two or more children keep the
                // ones they have.
                if (feedback.child == null || feedback.child!!.size <= 1) {
                    val childList = mStaticDBHelper
                            .feedbackChildDao
                            .queryForEq("GROUPING", feedback.ID)
                    feedback.child = childList
                }
            }
            // The same feedback objects are returned with the reloaded children attached.
            return feedbacks
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(
                            Exception(
                                    TAG + "TelmeLiaDBHelper getFeedBackOPtions " + e.message,
                                    e.cause
                            )
                    )
            return null
        }

    }

    override fun getFeedBackOPtions(grouping: Boolean): List<FeedbackChild>? {
        try {
            // true selects grouping 1 and false selects grouping 2.
            val group = if (grouping) 1 else 2

            val feedbacks = mStaticDBHelper.feedbackDao.queryForAll()
            for (feedback in feedbacks!!) {
                // The children of the chosen grouping are returned as soon as any feedback has
                // null or at most one child, and that feedback's ID plays no part. If every
                // feedback has two or more children, or there are no feedbacks, the loop ends and
                // the method returns null.
                if (feedback.child == null || feedback.child!!.size <= 1) {
                    return mStaticDBHelper
                            .feedbackChildDao
                            .queryForEq("GROUPING", group)
                }
            }
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(
                            Exception(
                                    TAG + "TelmeLiaDBHelper getFeedBackOPtions " + e.message,
                                    e.cause
                            )
                    )
        }

        return null
    }

    override fun getHobby(type: String?): List<Hobby>? {
        try {
            // Matches hobbies on the type column.
            return mStaticDBHelper.hobbyDao.queryForEq("type", type)
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(Exception(TAG + "TelmeLiaDBHelper getHobby " + e.message, e.cause))
            return null
        }

    }

    override fun getEducationDegreeType(value: String?): List<Education>? {
        try {
            // Returns all education rows with this value, possibly several. A failure returns an
            // empty list.
            val degreeList: List<Education> = mStaticDBHelper.educationDao.queryForEq("value", value)
            return degreeList
        } catch (e: Exception) {
            JS.getInstance().getFactory().crashReporter
                    .logException(
                            Exception(
                                    TAG + "TelmeLiaDBHelper getEducationDegreeType " + e.message,
                                    e.cause
                            )
                    )
            return ArrayList()
        }

    }

    fun getEducationDegreeType(value: String?, resultCallback: LookupRepository.Callback2<List<Education>>) {
        // The same query is handed to AsyncDBUtils. Success forwards the operation id and the rows
        // to the callback. Failure forwards only the error.
        AsyncDBUtils.execute<List<Education>>(Callable {
            mStaticDBHelper.educationDao.queryForEq("value", value)
        }, object : OnDbOperationCompletionListener<List<Education>> {

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                resultCallback.onFailure(error)
            }

            override fun onDbOperationSuccess(operationId: String, result: List<Education>) {
                resultCallback.onSuccess(operationId, result)
            }
        })
    }

    // Asynchronous variants below are no-ops and never invoke the callback
    fun getAllCastesByReligion(religion: String?, unused: Int, unused2: Int, callback: LookupRepository.Callback2<List<FieldValue>>?) {}

    fun getCityWith(city: String?, callback: LookupRepository.Callback2<City>?) {}

    fun getCountry(addOthers: Int, callback: LookupRepository.Callback2<List<Country>>?) {}

    fun getCountryCityList(country: String?, callback: LookupRepository.Callback2<List<City>>?) {}

    fun getCountryCityList(country: Array<String>?, unused: Int, callback: LookupRepository.Callback2<List<City>>?) {}

    fun getCountryDao(country: String?, callback: LookupRepository.Callback2<Country>?) {}

    fun getCountryWith(value: String?, callback: LookupRepository.Callback2<Country>?) {}

    fun getDegreeList(type: String?, callback: LookupRepository.Callback2<List<Education>>?) {}

    fun getDegreeListNew(callback: LookupRepository.Callback2<List<Education>>?) {}

    fun getEducationWith(education: String?, callback: LookupRepository.Callback2<Education>?) {}

    fun getFeedBackOPtions(callback: LookupRepository.Callback2<List<Feedback>>?) {}

    fun getHeight(start: Int, callback: LookupRepository.Callback2<List<Height>>?) {}

    fun getHeightWith(height: String?, callback: LookupRepository.Callback2<Height>?) {}

    fun getHobby(type: String?, callback: LookupRepository.Callback2<List<Hobby>>?) {}

    fun getIncomeList(price: String?, callback: LookupRepository.Callback2<List<Income>>?) {}

    fun getIncomeWith(income: String?, callback: LookupRepository.Callback2<Income>?) {}

    fun getIncomeWithForFirebase(income: String?, callback: LookupRepository.Callback2<Income>?) {}

    fun getIndianState(start: Int, callback: LookupRepository.Callback2<List<State>>?) {}

    fun getJamatList(callback: LookupRepository.Callback2<List<Jamaat>>?) {}

    fun getMotherTongue(addHindiAll: Int, callback: LookupRepository.Callback2<List<MotherTongue>>?) {}

    fun getMotherTongueWith(mother_tongue: String?, callback: LookupRepository.Callback2<MotherTongue>?) {}

    fun getOccupationGroupingWith(occGroupingValue: String?, callback: LookupRepository.Callback2<OccupationGrouping>?) {}

    fun getReligion(callback: LookupRepository.Callback2<List<Religion>>?) {}

    fun getReligionWith(religion: String?, callback: LookupRepository.Callback2<Religion>?) {}

    fun getSectList(religion: String?, unused: Int, callback: LookupRepository.Callback2<List<Sect>>?) {}

    fun getStateCityList(indian_state: String?, start: Int, callback: LookupRepository.Callback2<List<City>>?) {}

    fun getSubCasteList(casteID: String?, callback: LookupRepository.Callback2<List<SubCaste>>?) {}

    fun getSubCasteParentIDs(callback: LookupRepository.Callback2<List<String>>?) {}

    fun getWorkAreas(callback: LookupRepository.Callback2<List<Occupation>>?) {}

    companion object {

        /**
         * Prefixed to every crash-report message built in this class.
         */
        const val TAG = "TelmeliaDBException: "

        /**
         * Created on first access. Kotlin's default lazy is synchronized, so concurrent first
         * calls still share one instance.
         */
        val instance: TelmeLiaDBHelper by lazy { TelmeLiaDBHelper() }
    }
}
