/*
 * Keeps a local SQLite store of search-form reference data (ages, castes, religions, mother
 * tongues, locations, caste dependencies, heights, incomes) plus a config table holding
 * per-service timestamps. Callers share one helper from the companion, built on the JS application
 * context, and each table's DAO is created on first request and then cached in a field. onCreate
 * builds all nine tables; onUpgrade drops them all and calls onCreate again, so a version change
 * discards stored rows. Config rows are either replaced as a whole by insertConfigData or handled
 * one service at a time by the update methods, and checkNumberOfRows reports whether enough
 * reference rows are loaded.
 */
package com.telmelia.android.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.models.DBServicesConfig
import com.telmelia.android.models.SearchAge
import com.telmelia.android.models.SearchCaste
import com.telmelia.android.models.SearchCasteString
import com.telmelia.android.models.SearchHeight
import com.telmelia.android.models.SearchIncome
import com.telmelia.android.models.SearchLocation
import com.telmelia.android.models.SearchMotherTongue
import com.telmelia.android.models.SearchReligion
import com.telmelia.android.utils.Logger2
import java.sql.SQLException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.Callable

/**
 * DB Helper class to access the search static data ( ex: mother tongues , castes , ages , income , height , religions )
 */

class StaticSearchDataDbHelper : OrmLiteSqliteOpenHelper {

    /**
     * DAO cache: each field stays null until its getter first runs, and that getter alone fills
     * it.
     */
    private var searchAgeDao: Dao<SearchAge, Int>? = null
    private var searchCasteDao: Dao<SearchCaste, String>? = null
    private var searchReligionDao: Dao<SearchReligion, String>? = null
    private var searchMotherTongueDao: Dao<SearchMotherTongue, String>? = null
    private var searchLocationDao: Dao<SearchLocation, String>? = null
    private var dependencyDao: Dao<SearchCasteString, String>? = null
    private var configDao: Dao<DBServicesConfig, Int>? = null
    private var searchHeight: Dao<SearchHeight, String>? = null
    private var searchIncomes: Dao<SearchIncome, String>? = null

    /**
     * Both constructors read table setup from the raw ormlite config resource at DB_VERSION; the
     * second only swaps the default file name for the caller's.
     */
    constructor(context: Context) : super(context, "search_form.db", null, DB_VERSION, R.raw.ormlite_config_new_occ)
    constructor(context: Context, dbName: String) : super(context, dbName, null, DB_VERSION, R.raw.ormlite_config_new_occ)

    @Throws(SQLException::class)
    fun getSearchAgeDao(): Dao<SearchAge, Int> {
        // getDao runs only while the field is null, so the !! below cannot fail once the
        // assignment succeeds; a thrown SQLException leaves the field null for the next try.
        if (searchAgeDao == null)
            searchAgeDao = getDao(SearchAge::class.java)

        return searchAgeDao!!
    }

    @Throws(SQLException::class)
    fun getSearchCasteDao(): Dao<SearchCaste, String> {
        if (searchCasteDao == null) {
            searchCasteDao = getDao(SearchCaste::class.java)
        }
        return searchCasteDao!!
    }

    @Throws(SQLException::class)
    fun getSearchReligionDao(): Dao<SearchReligion, String> {
        if (searchReligionDao == null) {
            searchReligionDao = getDao(SearchReligion::class.java)
        }
        return searchReligionDao!!
    }

    @Throws(SQLException::class)
    fun getSearchMotherTongueDao(): Dao<SearchMotherTongue, String> {
        if (searchMotherTongueDao == null) {
            searchMotherTongueDao = getDao(SearchMotherTongue::class.java)
        }
        return searchMotherTongueDao!!
    }

    @Throws(SQLException::class)
    fun getSearchLocationDao(): Dao<SearchLocation, String> {
        if (searchLocationDao == null) {
            searchLocationDao = getDao(SearchLocation::class.java)
        }
        return searchLocationDao!!
    }

    @Throws(SQLException::class)
    fun getDependencyDao(): Dao<SearchCasteString, String> {
        if (dependencyDao == null) {
            dependencyDao = getDao(SearchCasteString::class.java)
        }
        return dependencyDao!!
    }

    @Throws(SQLException::class)
    fun getConfigDao(): Dao<DBServicesConfig, Int> {
        if (configDao == null) {
            configDao = getDao(DBServicesConfig::class.java)
        }
        return configDao!!
    }

    @Throws(SQLException::class)
    fun getHeightDao(): Dao<SearchHeight, String> {
        if (searchHeight == null) {
            searchHeight = getDao(SearchHeight::class.java)
        }
        return searchHeight!!
    }

    @Throws(SQLException::class)
    fun getIncomeDao(): Dao<SearchIncome, String> {
        if (searchIncomes == null) {
            searchIncomes = getDao(SearchIncome::class.java)
        }
        return searchIncomes!!
    }

    /**
     * Clears only the companion's mHelper reference, so the next helper call builds a new one. The
     * database is not closed.
     */
    fun dereferenceObject() {
        mHelper = null
    }

    /**
     * Same effect as dereferenceObject: only the shared reference is cleared.
     */
    fun destroy() {
        mHelper = null
    }

    @Throws(Exception::class)
    fun insertConfigData(configList: List<DBServicesConfig>) {
        // A delete builder with no where clause matches every row, so the config table is emptied
        // before the new list goes in and ends up holding exactly configList; an empty list leaves
        // it empty.
        val deleteBuilder = getConfigDao().deleteBuilder()
        getConfigDao().delete(deleteBuilder.prepare())
        // The inserts run as one batch; the Callable must return null because its type is Void.
        getConfigDao().callBatchTasks(Callable<Void> {
            for (config in configList) {
                getConfigDao().create(config)
            }
            null
        })
    }

    override fun onCreate(db: SQLiteDatabase, connectionSource: ConnectionSource) {
        try {
            // Tables are created in this order; an SQLException stops at the failing table, so
            // later ones are not created.
            Logger2.log(TAG, "onCreate start")
            TableUtils.createTable(connectionSource, DBServicesConfig::class.java)
            TableUtils.createTable(connectionSource, SearchAge::class.java)
            TableUtils.createTable(connectionSource, SearchCaste::class.java)
            TableUtils.createTable(connectionSource, SearchReligion::class.java)
            TableUtils.createTable(connectionSource, SearchMotherTongue::class.java)
            TableUtils.createTable(connectionSource, SearchLocation::class.java)
            TableUtils.createTable(connectionSource, SearchCasteString::class.java)
            TableUtils.createTable(connectionSource, SearchHeight::class.java)
            TableUtils.createTable(connectionSource, SearchIncome::class.java)
            Logger2.log(TAG, "onCreate start")
        } catch (e: SQLException) {
            // The error is reported and swallowed, so the open helper carries on with a partly
            // built schema.
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: StaticSearchDataDbHelper onCreate " + e.message, e.cause))
        }

    }

    override fun onUpgrade(db: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
        try {
            // The true flag ignores errors, so a table that does not exist yet does not abort the
            // remaining drops.
            TableUtils.dropTable<SearchAge, Any>(connectionSource, SearchAge::class.java, true)
            TableUtils.dropTable<SearchCaste, Any>(connectionSource, SearchCaste::class.java, true)
            TableUtils.dropTable<SearchReligion, Any>(connectionSource, SearchReligion::class.java, true)
            TableUtils.dropTable<SearchMotherTongue, Any>(connectionSource, SearchMotherTongue::class.java, true)
            TableUtils.dropTable<SearchLocation, Any>(connectionSource, SearchLocation::class.java, true)
            TableUtils.dropTable<SearchCasteString, Any>(connectionSource, SearchCasteString::class.java, true)
            TableUtils.dropTable<SearchHeight, Any>(connectionSource, SearchHeight::class.java, true)
            TableUtils.dropTable<SearchIncome, Any>(connectionSource, SearchIncome::class.java, true)
            TableUtils.dropTable<DBServicesConfig, Any>(connectionSource, DBServicesConfig::class.java, true)

            // Rebuilding through onCreate keeps the upgraded schema identical to a fresh install;
            // no old rows survive.
            onCreate(db, connectionSource)
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: StaticSearchDataDbHelper onUpgrade " + e.message, e.cause))
        }

    }

    fun openDatabase() {
        // Asking for the writable database opens or creates the file, which runs onCreate or
        // onUpgrade now rather than at the first query.
        getWritableDatabase()
    }

    @Throws(SQLException::class)
    fun updateServiceConfigUpdateTime(table: SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES, serverUpdatedOn: String?) {
        // Looks up the config row whose service_name equals the table's tableName; with several
        // matches only the first is returned.
        val queryBuilder = getConfigDao().queryBuilder()
        queryBuilder.where().eq("service_name", table.tableName)

        val preparedQuery = queryBuilder.prepare()

        val config = getConfigDao().queryForFirst(preparedQuery)
        // Timestamps change only when a row was found: server_updated_on takes the server value as
        // given, and updated_on gets the device's local time, in the pattern yyyy-MM-dd HH:mm:ss
        // with English digits.
        if (config != null) {
            config.server_updated_on = serverUpdatedOn
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            val instance = Calendar.getInstance()
            config.updated_on = format.format(instance.time)

        }
        getConfigDao().update(config)
    }

    fun updateServiceCreateTime(table: SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES) {
        try {
            // Adds a new config row on every call without checking for an existing one, so calling
            // it twice for one service leaves two rows, and updateServiceConfigUpdateTime then
            // changes only the first.
            val configTableName = "conf".toLowerCase()

            // SQLite's DATETIME('NOW') fills created_on and updated_on in UTC, while
            // server_updated_on starts as the all-zero timestamp text.
            getConfigDao().executeRaw("INSERT INTO " + configTableName + " ( created_on,updated_on,server_updated_on,service_name ) " +
                    "VALUES(DATETIME('NOW'),DATETIME('NOW'),'0000-00-00 00:00:00','" + table.tableName + "');")
        } catch (e: Exception) {
            // Any failure is reported and swallowed; callers cannot tell if the row was written.
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: StaticSearchDataDbHelper updateServiceCreateTime " + e.message, e.cause))
        }

    }

    companion object {

        /**
         * Raising DB_VERSION makes onUpgrade run on existing installs, dropping and recreating
         * every table.
         */
        private val TAG = "StaticSearchDbHelper"
        private var mHelper: StaticSearchDataDbHelper? = null
        private val DB_VERSION = 2

        /**
         * One instance at a time, built on the application-wide JS context; destroy() drops it, so
         * the next call builds a new one (as after the start's wipe of the closed database).
         */
        @get:Synchronized
        @get:JvmName("helper")
        val helper: StaticSearchDataDbHelper
            get() = mHelper ?: StaticSearchDataDbHelper(JS.getInstance()).also { mHelper = it }

        /** The same helper as [helper], for the callers that ask for it by this name. */
        @JvmStatic
        fun getHelper(): StaticSearchDataDbHelper = helper

        @Throws(Exception::class)
        fun checkNumberOfRows(searchDbHelper: StaticSearchDataDbHelper): Boolean {
            // True only when each listed table reaches its minimum count; the && chain stops at
            // the first short table, so with 24 age rows it returns false without counting the
            // rest. Height, income and config tables are not checked.
            return (searchDbHelper.getSearchAgeDao().countOf() >= 25 &&
                    searchDbHelper.getSearchCasteDao().countOf() >= 300 &&
                    searchDbHelper.getSearchReligionDao().countOf() >= 6 &&
                    searchDbHelper.getSearchMotherTongueDao().countOf() >= 20 &&
                    searchDbHelper.getSearchLocationDao().countOf() >= 15 &&
                    searchDbHelper.getDependencyDao().countOf() >= 600)
        }
    }
}
