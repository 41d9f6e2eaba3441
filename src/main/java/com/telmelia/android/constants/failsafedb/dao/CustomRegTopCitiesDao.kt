/*
 * Serves TopCityIndia rows through ORMLite's BaseDaoImpl, but answers from the topCityIndia list
 * of the TopCitiesBackup singleton whenever a table read throws or finds the table empty. countOf,
 * queryForAll and queryForEq each try the database first and log any caught SQLException to the
 * crash reporter reached through JS. They then switch to the backup and log that switch as well.
 * countOf(true) gives the raw table count, and queryForEq uses it to decide whether its database
 * result stands.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.TopCitiesBackup
import com.telmelia.android.models.TopCityIndia
import java.sql.SQLException

/**
 * Keyed by a String in the DAO signature; only reads are overridden, so inserts, updates and
 * deletes act on the table alone.
 */
class CustomRegTopCitiesDao : BaseDaoImpl<TopCityIndia, String> {
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource) : super(
        connectionSource,
        TopCityIndia::class.java
    ) {
    }

    /**
     * This constructor leaves the DAO without a connection source, which ORMLite needs set, with
     * the DAO initialized, before any query.
     */
    @Throws(SQLException::class)
    constructor(dataClass: Class<TopCityIndia>) : super(dataClass)

    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, dataClass: Class<TopCityIndia>) : super(
        connectionSource,
        dataClass
    )

    /**
     * Instantiates a new Base dao impl.
     *
     * @param connectionSource the connection source
     * @param tableConfig      the table config
     * @throws SQLException the sql exception
     */
    @Throws(SQLException::class)
    constructor(
        connectionSource: ConnectionSource,
        tableConfig: DatabaseTableConfig<TopCityIndia>
    ) : super(
        connectionSource,
        tableConfig
    ) {
    }

    override fun countOf(): Long {
        // -1 marks a thrown count; a real row count is never negative, so -1 and 0 both send the
        // count to the backup.
        var totalRecord: Long = -1
        try {
            totalRecord = super.countOf()
        } catch (e: SQLException) {
            // Only the message and the SQLException's cause are wrapped; the SQLException itself
            // is not attached.
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegTopCitiesDao countOf " + e.message, e.cause))
        }

        // Example: the count throws, totalRecord stays -1, and with 30 backup cities the method
        // returns 30; an empty backup yields 0.
        if (totalRecord == 0L || totalRecord == -1L) {
            val backupObject = TopCitiesBackup.getInstance()
            totalRecord = backupObject.topCityIndia.size.toLong()
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegTopCitiesDao countOf backup dao"))
        }
        return totalRecord
    }

    /**
     * True skips the fallback and lets the SQLException reach the caller; false behaves like
     * countOf().
     */
    @Throws(SQLException::class)
    fun countOf(isPrimary: Boolean): Long {
        return if (isPrimary) {
            super.countOf()
        } else {
            countOf()
        }
    }

    override fun queryForAll(): List<TopCityIndia> {
        var isQueryFailed = false
        var totalRecord: List<TopCityIndia>? = null
        try {
            totalRecord = super.queryForAll()
            // An empty table is treated like a failed query, so the backup list replaces the empty
            // result.
            if (totalRecord.isEmpty()) {
                isQueryFailed = true
            }
        } catch (e: SQLException) {
            isQueryFailed = true
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegTopCitiesDao queryForAll " + e.message, e.cause))
        }

        if (isQueryFailed) {
            val backupObject = TopCitiesBackup.getInstance()
            totalRecord = backupObject.topCityIndia
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegTopCitiesDao queryForAll backup dao"))
        }
        return totalRecord!!
    }

    /**
     * The backup search knows only "_id", "label", "value" and "TOP_CITY_ID", compared
     * case-sensitively; any other field name selects nothing.
     */
    override fun queryForEq(fieldName: String, value: Any): List<TopCityIndia> {
        var isQueryFailed = false
        var totalRecord: MutableList<TopCityIndia>? = null
        try {
            totalRecord = super.queryForEq(fieldName, value)
            // The fallback depends on the table being empty, not on the match: a query that finds
            // nothing in a populated table returns that empty list. If this count throws after the
            // query succeeded, backup matches are added after the rows already fetched.
            val tableCount = countOf(true).toInt()
            if (tableCount == 0 || tableCount == -1) {
                isQueryFailed = true
            }
        } catch (e: SQLException) {
            isQueryFailed = true
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegTopCitiesDao queryForEq " + e.message, e.cause))
        }

        if (isQueryFailed) {
            val backupObject = TopCitiesBackup.getInstance()
            val backupCitiesList = backupObject.topCityIndia
            for (city in backupCitiesList) {
                var select = false
                if ("_id" == fieldName) {
                    val id = city.id
                    // For example, "12" becomes 12 and selects the city whose id equals 12; a
                    // non-numeric value throws NumberFormatException, which nothing here catches.
                    val isvalue = Integer.valueOf(value.toString())
                    if (isvalue != null && id == isvalue) {
                        select = true
                    }
                } else if ("label" == fieldName) {
                    // The String cast throws ClassCastException if a non-String value is passed
                    // for this field.
                    if (city.label == value as String) {
                        select = true
                    }
                } else if ("value" == fieldName) {
                    if (city.value == value as String) {
                        select = true
                    }
                } else if ("TOP_CITY_ID" == fieldName && city.top_city_id == value as String) {
                    select = true
                }

                if (select) {
                    // Matches join the list from the database query when there is one; otherwise a
                    // list is created on the first match.
                    if (totalRecord == null) {
                        totalRecord = ArrayList<TopCityIndia>()
                    }
                    totalRecord!!.add(city)
                }
            }
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegTopCitiesDao queryForEq backup dao"))
        }
        // No database list and no backup match yields a new empty list, never null.
        return totalRecord ?: ArrayList<TopCityIndia>()
    }
}
