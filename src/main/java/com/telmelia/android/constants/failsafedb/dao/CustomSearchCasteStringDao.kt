/*
 * Reads SearchCasteString rows through ORMLite and answers from the list returned by
 * SearchCasteBackup.injectableInstance.getCastes() when the table is empty or a read throws.
 * Besides counts, full reads and equality lookups, it overrides prepared queries. For a prepared
 * query on the backup, the statement's SQL text goes to QueryFilter, and the column and values it
 * yields are applied to the backup list in memory. countOf(true) supplies the raw table count that
 * both query paths use to choose the fallback. Each fallback and each caught SQLException is
 * reported to the crash reporter reached through JS.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.stmt.PreparedQuery
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.SearchCasteBackup
import com.telmelia.android.models.SearchCasteString
import com.telmelia.android.utils.query.QueryFilter
import java.sql.SQLException

/**
 * Keyed by String; inserts, updates and deletes are not overridden and act on the table only.
 */
class CustomSearchCasteStringDao : BaseDaoImpl<SearchCasteString, String> {
    @Throws(java.sql.SQLException::class)
    constructor(connectionSource: ConnectionSource) : super(
        connectionSource,
        SearchCasteString::class.java
    ) {
    }

    /**
     * No connection source is given here; ORMLite needs one set and the DAO initialized before
     * queries run.
     */
    @Throws(java.sql.SQLException::class)
    constructor(dataClass: Class<SearchCasteString>) : super(dataClass)

    @Throws(java.sql.SQLException::class)
    constructor(connectionSource: ConnectionSource, dataClass: Class<SearchCasteString>) : super(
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
        tableConfig: DatabaseTableConfig<SearchCasteString>
    ) : super(
        connectionSource, tableConfig
    ) {
    }

    override fun countOf(): Long {
        // -1 marks a thrown count; together with 0 it routes the result to the backup size below.
        var totalRecord: Long = -1
        try {
            totalRecord = super.countOf()
        } catch (e: java.sql.SQLException) {
            // Only the SQLException's message and cause are wrapped, not the SQLException itself.
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchCasteStringDao countOf " + e.message, e.cause))
        }

        if (totalRecord == 0L || totalRecord == -1L) {

            val backupObject = SearchCasteBackup.injectableInstance
            // For example, an unreadable table with 300 backup castes makes countOf() return 300,
            // and an empty backup makes it return 0.
            totalRecord = backupObject.getCastes().size.toLong()
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchCasteStringDao countOf backup dao"))
        }
        return totalRecord
    }

    /**
     * To get count of record from Database.
     * If from primary it returns the database count directly, otherwise the count with the backup fallback.
     */
    @Throws(java.sql.SQLException::class)
    fun countOf(isPrimary: Boolean): Long {
        // The true branch lets the SQLException escape to the caller instead of logging it.
        return if (isPrimary) {
            super.countOf()
        } else {
            countOf()
        }
    }

    /**
     * The backup is used when the table is empty or something throws, not when the query merely
     * matches nothing: with rows in the table, an unmatched query returns an empty list without
     * touching the backup.
     */
    override fun query(preparedQuery: PreparedQuery<SearchCasteString>): List<SearchCasteString> {
        var isQueryFailed = false
        var totalRecord: MutableList<SearchCasteString>? = null
        try {
            totalRecord = super.query(preparedQuery)
            // If this count throws after the query succeeded, totalRecord already holds the
            // database rows, and backup matches are added after them.
            val tableCount = countOf(true).toInt()
            if (tableCount == 0 || tableCount == -1) {
                isQueryFailed = true
            }
        } catch (e: java.sql.SQLException) {
            isQueryFailed = true
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchCasteStringDao query " + e.message, e.cause))
        }

        if (isQueryFailed) {
            try {
                // The prepared statement's SQL text is the only input to the in-memory filter, so
                // the backup honours only what QueryFilter extracts from it.
                val filterClause = QueryFilter(preparedQuery.statement);
                filterClause.parse();
                // The where clause is compared with bare column names below, so one column is
                // tested per query; a name outside the six listed selects nothing.
                val column = filterClause.getWhereClause();
                val backupObject = SearchCasteBackup.injectableInstance
                for (casteS in backupObject.getCastes()) {
                    var select = false
                    // Column names are compared case-sensitively, and each branch passes the row's
                    // value for that column to containsValue.
                    if ("RELIGION_VALUE" == column) {
                        if (filterClause.containsValue(casteS.RELIGION_VALUE)) {
                            select = true
                        }
                    } else if ("VALUE" == column) {
                        if (filterClause.containsValue(casteS.VALUE)) {
                            select = true
                        }
                    } else if ("LABEL" == column) {
                        if (filterClause.containsValue(casteS.LABEL)) {
                            select = true
                        }
                    } else if ("ISALL" == column) {
                        if (filterClause.containsValue(casteS.ISALL)) {
                            select = true
                        }
                    } else if ("ISGROUP" == column) {
                        if (filterClause.containsValue(casteS.ISGROUP)) {
                            select = true
                        }
                    } else if ("ISCHILD" == column) {
                        if (filterClause.containsValue(casteS.ISCHILD)) {
                            select = true
                        }
                    }

                    if (select) {
                        // Matches join the database list when one exists; otherwise a list is
                        // created on the first match.
                        if (totalRecord == null) {
                            totalRecord = ArrayList<SearchCasteString>()
                        }
                        totalRecord!!.add(casteS)
                    }
                }
                JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchCasteStringDao query backup dao"))
            } catch (ex: java.sql.SQLException) {
                JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchCasteStringDao backup dao fail " + ex.message, ex.cause))
            }
        }
        // Null becomes a new empty list, so callers always get a list.
        return totalRecord ?: ArrayList<SearchCasteString>()
    }

    override fun queryForAll(): List<SearchCasteString> {
        var isQueryFailed = false
        var totalRecord: List<SearchCasteString>? = null
        try {
            totalRecord = super.queryForAll()
            // An empty table is treated as a failed read and replaced by the backup list.
            if (totalRecord.isEmpty()) {
                isQueryFailed = true
            }
        } catch (e: java.sql.SQLException) {
            isQueryFailed = true
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchCasteStringDao queryForAll " + e.message, e.cause))
        }

        if (isQueryFailed) {
            val backupObject = SearchCasteBackup.injectableInstance
            totalRecord = backupObject.getCastes()
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchCasteStringDao queryForAll backup dao"))
        }
        return totalRecord!!
    }

    override fun queryForEq(fieldName: String, value: Any): List<SearchCasteString> {
        var isQueryFailed = false
        var totalRecord: MutableList<SearchCasteString>? = null
        try {
            totalRecord = super.queryForEq(fieldName, value)
            // As in query(), the table count rather than the match decides on the fallback; a
            // count that throws after a good query leads to backup rows being appended to database
            // rows.
            val tableCount = countOf(true).toInt()
            if (tableCount == 0 || tableCount == -1) {
                isQueryFailed = true
            }
        } catch (e: java.sql.SQLException) {
            isQueryFailed = true
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchCasteStringDao queryForEq " + e.message, e.cause))
        }

        if (isQueryFailed) {
            val backupObject = SearchCasteBackup.injectableInstance
            for (casteS in backupObject.getCastes()) {
                var select = false
                // The same six columns as the prepared-query fallback are matched by exact String
                // equality; a non-String value for one of them throws ClassCastException.
                if ("RELIGION_VALUE" == fieldName) {
                    if (casteS.RELIGION_VALUE == value as String) {
                        select = true
                    }
                } else if ("VALUE" == fieldName) {
                    if (casteS.VALUE == value as String) {
                        select = true
                    }
                } else if ("LABEL" == fieldName) {
                    if (casteS.LABEL == value as String) {
                        select = true
                    }
                } else if ("ISALL" == fieldName) {
                    if (casteS.ISALL == value as String) {
                        select = true
                    }
                } else if ("ISGROUP" == fieldName) {
                    if (casteS.ISGROUP == value as String) {
                        select = true
                    }
                } else if ("ISCHILD" == fieldName) {
                    if (casteS.ISCHILD == value as String) {
                        select = true
                    }
                }

                if (select) {
                    // The first match creates the list unless the database query already supplied
                    // one.
                    if (totalRecord == null) {
                        totalRecord = ArrayList<SearchCasteString>()
                    }
                    totalRecord!!.add(casteS)
                }
            }
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchCasteStringDao queryForEq backup dao"))
        }
        // Returns an empty list rather than null when nothing matched.
        return totalRecord ?: ArrayList<SearchCasteString>()
    }
}
