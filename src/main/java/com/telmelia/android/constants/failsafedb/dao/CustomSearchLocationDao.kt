/*
 * Wraps the ORMLite DAO for SearchLocation rows so that reads use the in-memory list from
 * SearchLocationBackup whenever the table is empty or a query throws SQLException. countOf,
 * queryForAll and queryForEq each try the database first, then substitute or filter the backup and
 * report the substitution to the crash reporter. The backup list is only read. countOf(true)
 * exposes the unguarded table count, and queryForEq relies on it to choose between database and
 * backup.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.SearchLocationBackup
import com.telmelia.android.models.SearchLocation
import java.sql.SQLException

/**
 * String-keyed; inherited DAO calls other than the three reads below keep plain BaseDaoImpl
 * behaviour.
 */
class CustomSearchLocationDao : BaseDaoImpl<SearchLocation, String> {

    /**
     * Fixes the entity class to SearchLocation; the remaining constructors forward to BaseDaoImpl
     * unchanged.
     */
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource) : super(connectionSource, SearchLocation::class.java)
    @Throws(SQLException::class)
    constructor(clazz: Class<SearchLocation>?) : super(clazz)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, clazz: Class<SearchLocation>?) : super(connectionSource, clazz)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<SearchLocation>) : super(connectionSource, tableConfig)

    /**
     * Gives the database count unless it is 0 or the query failed, in which case the backup size
     * is returned; with 0 table rows and 40 backup entries the result is 40.
     */
    override fun countOf(): Long {
        var tempCount: Long = 0
        try {
            tempCount = super.countOf()
        } catch (e: SQLException) {
            // The wrapped exception carries the SQLException's message and cause; -1 flags the
            // failure for the fallback check.
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchLocationDao countOf " + e.message, e.cause))
            tempCount = -1
        }

        // Reached for both an empty table and an error, so reading an empty table reports to the
        // crash reporter on each call.
        if (tempCount == 0L || tempCount == -1L) {
            tempCount = SearchLocationBackup.getInstance().searchLocations.size.toLong()
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchLocationDao countOf backup dao"))
        }
        return tempCount
    }

    @Throws(SQLException::class)
    fun countOf(fromDb: Boolean): Long {
        return if (fromDb) super.countOf() else countOf()
    }

    /**
     * Returns all rows, or the entire backup list if the table is empty or the query threw; the !!
     * requires the backup to return a list.
     */
    override fun queryForAll(): List<SearchLocation> {
        var searchLocations: List<SearchLocation>? = null
        var tempSize: Int
        try {
            searchLocations = super.queryForAll()
            tempSize = searchLocations.size
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchLocationDao queryForAll " + e.message, e.cause))
            tempSize = -1
        }

        if (tempSize == 0 || tempSize == -1) {
            searchLocations = SearchLocationBackup.getInstance().searchLocations
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchLocationDao queryForAll backup dao"))
        }
        return searchLocations!!
    }

    /**
     * The fallback depends on the whole table's row count from countOf(true), not on how many rows
     * matched: a populated table with no match yields the empty database list. When the table is
     * empty or either call throws, matching backup entries are appended to the list the database
     * query returned, or to a new list if it threw.
     */
    override fun queryForEq(fieldName: String, value: Any): List<SearchLocation> {
        var searchLocations: MutableList<SearchLocation>? = null
        var tempcount: Int
        try {
            searchLocations = super.queryForEq(fieldName, value)
            tempcount = countOf(true).toInt()
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchLocationDao queryForEq " + e.message, e.cause))
            tempcount = -1
        }

        // Only the VALUE and LABEL field names are compared against the backup; other names match
        // nothing, yet the crash report is still filed.
        if (tempcount == 0 || tempcount == -1) {
            search_location@ for (searchLocation in SearchLocationBackup.getInstance().searchLocations) {
                var isEqualsTo = false
                if ("VALUE" == fieldName) {
                    // VALUE is cast to String as well, so a non-String value throws
                    // ClassCastException here.
                    if (searchLocation.VALUE == value as String) {
                        isEqualsTo = true
                    }
                } else if ("LABEL" == fieldName) {
                    // LABEL lookups likewise need a String value.
                    if (searchLocation.LABEL == value as String) {
                        isEqualsTo = true
                    }
                }
                if (isEqualsTo) {
                    if (searchLocations == null) {
                        searchLocations = ArrayList<SearchLocation>()
                    }
                    searchLocations.add(searchLocation)
                }
            }
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchLocationDao queryForEq backup dao"))
        }

        // Never null; an empty list stands in when no list was produced.
        return searchLocations ?: ArrayList<SearchLocation>()

    }



}
