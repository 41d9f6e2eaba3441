/*
 * Wraps ORMLite access to SearchCaste rows so that counts, full reads and single-field equality
 * queries fall back to the searchCastes list of the SearchCasteStore singleton. The fallback
 * happens when the table is empty or a query throws. Each switch to the backup and each caught
 * SQLException is logged through the crash reporter obtained from JS. queryForEq uses the raw
 * count from countOf(true) to detect an empty table. Prepared queries pass straight to ORMLite
 * with no fallback.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.stmt.PreparedQuery
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.SearchCasteStore
import com.telmelia.android.models.SearchCaste
import java.sql.SQLException

class CustomSearchCasteDao : BaseDaoImpl<SearchCaste, String> {
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource) : super(
        connectionSource,
        SearchCaste::class.java
    )

    /**
     * Without a connection source, ORMLite needs one set and the DAO initialized before this DAO
     * can run a query.
     */
    @Throws(SQLException::class)
    constructor(dataClass: Class<SearchCaste>) : super(dataClass)

    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, dataClass: Class<SearchCaste>) : super(
        connectionSource,
        dataClass
    )

    @Throws(SQLException::class)
    constructor(
        connectionSource: ConnectionSource,
        tableConfig: DatabaseTableConfig<SearchCaste>
    ) : super(
        connectionSource,
        tableConfig
    )

    override fun countOf(): Long {
        // -1 stands for a thrown count, and the check below sends it, like a zero count, to the
        // backup size.
        var totalRecord: Long = -1
        try {
            totalRecord = super.countOf()
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchCasteDao countOf " + e.message, e.cause))
        }

        // Example: a table with 0 rows and 40 backup castes reports 40, so a caller sees the
        // backup size as the count; only the log shows the switch.
        if (totalRecord == 0L || totalRecord == -1L) {
            val backupObject = SearchCasteStore.getInstance()
            totalRecord = backupObject.searchCastes.size.toLong()
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchCasteDao countOf backup dao"))
        }
        return totalRecord
    }

    @Throws(SQLException::class)
    fun countOf(isPrimary: Boolean): Long {
        // True returns the table's own count and may throw; false goes through the fallback in
        // countOf().
        return if (isPrimary) {
            super.countOf()
        } else {
            countOf()
        }
    }

    @Throws(SQLException::class)
    override fun query(preparedQuery: PreparedQuery<SearchCaste>): List<SearchCaste> {
        return super.query(preparedQuery)
    }

    override fun queryForAll(): List<SearchCaste> {
        var isQueryFailed = false
        var totalRecord: List<SearchCaste>? = null
        try {
            totalRecord = super.queryForAll()
            // An empty table takes the same backup path as a failed query.
            if (totalRecord.isEmpty()) {
                isQueryFailed = true
            }
        } catch (e: SQLException) {
            isQueryFailed = true
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchCasteDao queryForAll " + e.message, e.cause))
        }
        if (isQueryFailed) {
            val backupObject = SearchCasteStore.getInstance()
            totalRecord = backupObject.searchCastes
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchCasteDao queryForAll backup dao"))
        }
        return totalRecord!!
    }

    override fun queryForEq(fieldName: String, value: Any): List<SearchCaste> {
        var isQueryFailed = false
        var totalRecord: MutableList<SearchCaste>? = null
        try {
            totalRecord = super.queryForEq(fieldName, value)
            // The table count, not the match, decides on the backup, so an empty match in a
            // populated table is returned as is. A count that throws after a successful query
            // leads to backup matches being added after the fetched rows.
            val tableCount = countOf(true).toInt()
            if (tableCount == 0 || tableCount == -1) {
                isQueryFailed = true
            }
        } catch (e: SQLException) {
            isQueryFailed = true
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchCasteDao queryForEq " + e.message, e.cause))
        }

        if (isQueryFailed) {
            val backupObject = SearchCasteStore.getInstance()
            for (caste in backupObject.searchCastes) {
                var select = false
                // Field names are compared case-sensitively against VALUE, LABEL, ISGROUP, ISALL,
                // PARENT and ISCHILD; any other name selects nothing.
                if ("VALUE" == fieldName) {
                    // Each branch casts value to String, so a non-String value for a recognized
                    // field throws ClassCastException.
                    if (caste.VALUE == value as String) {
                        select = true
                    }
                } else if ("LABEL" == fieldName) {
                    if (caste.LABEL == value as String) {
                        select = true
                    }
                } else if ("ISGROUP" == fieldName) {
                    if (caste.ISGROUP == value as String) {
                        select = true
                    }
                } else if ("ISALL" == fieldName) {
                    if (caste.ISALL == value as String) {
                        select = true
                    }
                } else if ("PARENT" == fieldName) {
                    if (caste.PARENT == value as String) {
                        select = true
                    }
                } else if ("ISCHILD" == fieldName) {
                    if (caste.ISCHILD == value as String) {
                        select = true
                    }
                }

                if (select) {
                    // When the database query returned a list, matches are appended to it;
                    // otherwise the list is created on the first match.
                    if (totalRecord == null) {
                        totalRecord = ArrayList<SearchCaste>()
                    }
                    totalRecord!!.add(caste)
                }
            }
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchCasteDao queryForEq backup dao"))
        }
        // A null result is replaced with a fresh empty list.
        return totalRecord ?: ArrayList<SearchCaste>()
    }
}
