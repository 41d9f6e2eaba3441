/*
 * Loads SearchHeight rows through ORMLite and replaces an empty or failing table read with the
 * searchHeights list from the SearchHeightBackup singleton. countOf, queryForAll and queryForEq
 * follow the same order: try the table, log any SQLException via the crash reporter from JS, then
 * fall back. queryForEq judges the table by the raw count from countOf(true). In the backup it
 * supports only VALUE and LABEL lookups.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.SearchHeightBackup
import com.telmelia.android.models.SearchHeight
import java.sql.SQLException

/**
 * Keyed by String; only reads are overridden, so writes go to the table alone.
 */
class CustomSearchHeightDao : BaseDaoImpl<SearchHeight, String> {
    @Throws(java.sql.SQLException::class)
    constructor(connectionSource: ConnectionSource) : super(
        connectionSource,
        SearchHeight::class.java
    ) {
    }

    /**
     * No connection source is given; ORMLite needs one set and the DAO initialized before use.
     */
    @Throws(java.sql.SQLException::class)
    constructor(dataClass: Class<SearchHeight>) : super(dataClass)

    @Throws(java.sql.SQLException::class)
    constructor(connectionSource: ConnectionSource, dataClass: Class<SearchHeight>) : super(
        connectionSource,
        dataClass
    )

    /**
     * Instantiates a new Base dao impl.
     *
     * @param connectionSource the connection source
     * @param tableConfig      the table config
     * @throws java.sql.SQLException the sql exception
     */
    @Throws(java.sql.SQLException::class)
    constructor(
        connectionSource: ConnectionSource,
        tableConfig: DatabaseTableConfig<SearchHeight>
    ) : super(
        connectionSource,
        tableConfig
    ) {
    }

    override fun countOf(): Long {
        // -1 signals a thrown count; like 0, it makes the method report the backup size instead.
        var totalRecord: Long = -1
        try {
            totalRecord = super.countOf()
        } catch (e: java.sql.SQLException) {
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchHeightDao countOf " + e.message, e.cause))
        }

        // Example: an empty table and 25 backup heights give 25; an empty backup gives 0.
        if (totalRecord == 0L || totalRecord == -1L) {
            val backupObject = SearchHeightBackup.getInstance()
            totalRecord = backupObject.searchHeights.size.toLong()
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchHeightDao countOf backup dao"))
        }
        return totalRecord
    }

    @Throws(java.sql.SQLException::class)
    fun countOf(isPrimary: Boolean): Long {
        return if (isPrimary) {
            super.countOf()
        } else {
            countOf()
        }
    }

    override fun queryForAll(): List<SearchHeight> {
        var isQueryFailed = false
        var totalRecord: List<SearchHeight>? = null
        try {
            totalRecord = super.queryForAll()
            // An empty table is handled like a failed query, so the backup list is returned.
            if (totalRecord.isEmpty()) {
                isQueryFailed = true
            }
        } catch (e: java.sql.SQLException) {
            isQueryFailed = true
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchHeightDao queryForAll " + e.message, e.cause))
        }
        if (isQueryFailed) {
            val backupObject = SearchHeightBackup.getInstance()
            totalRecord = backupObject.searchHeights
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchHeightDao queryForAll backup dao"))
        }
        return totalRecord!!
    }

    override fun queryForEq(fieldName: String, value: Any): List<SearchHeight> {
        var isQueryFailed = false
        var totalRecord: MutableList<SearchHeight>? = null
        try {
            totalRecord = super.queryForEq(fieldName, value)
            // The fallback depends on the table count, so a query matching nothing in a populated
            // table returns an empty list. If the count throws after a successful query, backup
            // matches are appended to the fetched rows.
            val tableCount = countOf(true).toInt()
            if (tableCount == 0 || tableCount == -1) {
                isQueryFailed = true
            }
        } catch (e: java.sql.SQLException) {
            isQueryFailed = true
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchHeightDao queryForEq " + e.message, e.cause))
        }

        if (isQueryFailed) {
            val backupObject = SearchHeightBackup.getInstance()
            for (height in backupObject.searchHeights) {
                var select = false
                // Field names are case-sensitive; only VALUE and LABEL are searched in the backup,
                // and other names select nothing.
                if ("VALUE" == fieldName) {
                    val heightValue = height.VALUE
                    // VALUE is compared with value by plain equality without conversion, so a
                    // value of a different type, such as a String for a numeric VALUE, never
                    // matches.
                    if (heightValue == value) {
                        select = true
                    }
                } else if ("LABEL" == fieldName) {
                    // The String cast throws ClassCastException for a non-String value.
                    if (height.LABEL == value as String) {
                        select = true
                    }
                }

                if (select) {
                    // Backup matches join the database list if the query produced one; otherwise a
                    // list is created on the first match.
                    if (totalRecord == null) {
                        totalRecord = ArrayList<SearchHeight>()
                    }
                    totalRecord!!.add(height)
                }
            }
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchHeightDao queryForEq backup dao"))
        }
        // When nothing matched and no database list exists, an empty list is returned instead of
        // null.
        return totalRecord ?: ArrayList<SearchHeight>()
    }
}
