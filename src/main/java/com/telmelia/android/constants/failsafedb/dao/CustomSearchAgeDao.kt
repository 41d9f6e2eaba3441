/*
 * Reads SearchAge rows through ORMLite, and when a table read throws or finds the table empty,
 * answers from the searchAges list of the SearchAgeBackup singleton. Each caught SQLException and
 * each switch to the backup is reported to the crash reporter reached through JS. queryForEq first
 * runs the database query, then reads the raw table count via countOf(true) to decide whether to
 * search the backup. In that backup search only the VALUE field is supported.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.SearchAgeBackup
import com.telmelia.android.models.SearchAge
import java.sql.SQLException

/**
 * The primary key type is Int here, unlike the String keys of the sibling DAOs.
 */
class CustomSearchAgeDao : BaseDaoImpl<SearchAge, Int> {
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource) : super(
        connectionSource,
        SearchAge::class.java
    ) {
    }

    @Throws(SQLException::class)
    constructor(dataClass: Class<SearchAge>) : super(dataClass)

    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, dataClass: Class<SearchAge>) : super(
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
        tableConfig: DatabaseTableConfig<SearchAge>
    ) : super(
        connectionSource,
        tableConfig
    ) {
    }

    override fun countOf(): Long {
        // Starting at -1 lets the check below tell a thrown count from a real one; both -1 and 0
        // lead to the backup size.
        var totalRecord: Long = -1
        try {
            totalRecord = super.countOf()
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchAgeDao countOf " + e.message, e.cause))
        }

        if (totalRecord == 0L || totalRecord == -1L) {
            val backupObject = SearchAgeBackup.getInstance()
            // A backup of, say, 12 ages makes countOf() return 12 while the table is empty or
            // unreadable.
            totalRecord = backupObject.searchAges.size
                .toLong()
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchAgeDao countOf backup dao"))
        }
        return totalRecord
    }

    @Throws(SQLException::class)
    fun countOf(isPrimary: Boolean): Long {
        // With true the SQLException from the table count reaches the caller; with false the
        // fallback count is returned.
        return if (isPrimary) {
            super.countOf()
        } else {
            countOf()
        }
    }

    override fun queryForAll(): List<SearchAge> {
        var isQueryFailed = false
        var totalRecord: List<SearchAge>? = null
        try {
            totalRecord = super.queryForAll()
            // An empty result is handled like a failure, so the backup list is returned in its
            // place.
            if (totalRecord.isEmpty()) {
                isQueryFailed = true
            }
        } catch (e: SQLException) {
            isQueryFailed = true
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchAgeDao queryForAll " + e.message, e.cause))
        }
        if (isQueryFailed) {
            val backupObject = SearchAgeBackup.getInstance()
            totalRecord = backupObject.searchAges
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchAgeDao queryForAll backup dao"))
        }
        return totalRecord!!
    }

    override fun queryForEq(fieldName: String, value: Any): List<SearchAge> {
        var isQueryFailed = false
        var totalRecord: MutableList<SearchAge>? = null
        try {
            totalRecord = super.queryForEq(fieldName, value)
            // The backup is searched only when the table is empty or the query or the count
            // throws; no match in a populated table returns the empty database list.
            val tableCount = countOf(true).toInt()
            if (tableCount == 0 || tableCount == -1) {
                isQueryFailed = true
            }
        } catch (e: SQLException) {
            isQueryFailed = true
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchAgeDao queryForEq " + e.message, e.cause))
        }

        if (isQueryFailed) {
            val backupObject = SearchAgeBackup.getInstance()
            for (searchAge in backupObject.searchAges) {
                var select = false
                // Only "VALUE" is matched, case-sensitively; any other fieldName adds nothing from
                // the backup.
                if ("VALUE" == fieldName) {
                    val ageValue = searchAge.VALUE
                    // value.toString() is parsed, so both 25 and "25" select an age whose VALUE is
                    // 25; a non-numeric string throws NumberFormatException out of this method.
                    val isvalue = Integer.valueOf(value.toString())
                    if (isvalue != null && ageValue == isvalue) {
                        select = true
                    }
                }

                if (select) {
                    // If the database query returned a list, backup matches are added to it;
                    // otherwise a list is created on the first match.
                    if (totalRecord == null) {
                        totalRecord = ArrayList<SearchAge>()
                    }
                    totalRecord!!.add(searchAge)
                }
            }
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchAgeDao queryForEq backup dao"))
        }
        // An empty list, not null, comes back when neither source produced a match.
        return totalRecord ?: ArrayList<SearchAge>()
    }
}
