/*
 * Wraps the ORMLite DAO for SearchIncome rows so that reads fall back to the in-memory list held
 * by SearchIncomeBackup when the table is empty or a query throws SQLException. Each of countOf,
 * queryForAll and queryForEq first asks the database, then substitutes or filters the backup list
 * and reports that to the crash reporter. The backup is only read here, never written.
 * countOf(true) gives the raw table count with no fallback, which queryForEq uses to decide
 * whether to search the backup.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.SearchIncomeBackup
import com.telmelia.android.models.SearchIncome
import java.sql.SQLException

/**
 * Keyed by String; only the read methods below change behaviour, and every inherited call not
 * overridden goes straight to the database.
 */
class CustomSearchIncomeDao : BaseDaoImpl<SearchIncome, String> {

    /**
     * Binds the DAO to SearchIncome; the other constructors pass their arguments to BaseDaoImpl
     * unchanged.
     */
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource) : super(connectionSource, SearchIncome::class.java)
    @Throws(SQLException::class)
    constructor(clazz: Class<SearchIncome>?) : super(clazz)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, clazz: Class<SearchIncome>?) : super(connectionSource, clazz)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<SearchIncome>) : super(connectionSource, tableConfig)

    /**
     * Returns the table row count, or the backup list size when that count is 0 or the query
     * failed; for example, an empty table with 12 backup entries gives 12. A result of 0 means
     * both sources are empty.
     */
    override fun countOf(): Long {
        var tempCount: Long = 0
        try {
            tempCount = super.countOf()
        } catch (e: SQLException) {
            // Only the SQLException's message and its cause are wrapped, and -1 marks the failure
            // for the check below.
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchIncomeDao countOf " + e.message, e.cause))
            tempCount = -1
        }

        // An empty table and a failure both land here, so every call against an empty table also
        // files a crash report.
        if (tempCount == 0L || tempCount == -1L) {
            tempCount = SearchIncomeBackup.getInstance().searchIncomes.size.toLong()
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchIncomeDao countOf backup dao"))
        }
        return tempCount
    }

    @Throws(SQLException::class)
    fun countOf(fromDb: Boolean): Long {
        return if (fromDb) super.countOf() else countOf()
    }

    /**
     * Returns every row, or the whole backup list when the table has none or the query threw; the
     * !! needs the backup to supply a list.
     */
    override fun queryForAll(): List<SearchIncome> {
        var searchIncomes: List<SearchIncome>? = null
        var tempSize: Int
        try {
            searchIncomes = super.queryForAll()
            tempSize = searchIncomes.size
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchIncomeDao queryForAll " + e.message, e.cause))
            tempSize = -1
        }

        if (tempSize == 0 || tempSize == -1) {
            searchIncomes = SearchIncomeBackup.getInstance().searchIncomes
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchIncomeDao queryForAll backup dao"))
        }
        return searchIncomes!!
    }

    /**
     * Checks the total table size through countOf(true), not the number of matches: a table with
     * rows but no match returns the empty database result, while an empty or failing table
     * triggers a scan of the backup list. Backup matches are added to the list the database query
     * returned, or to a new list if that query threw.
     */
    override fun queryForEq(fieldName: String, value: Any): List<SearchIncome> {
        var searchIncomes: MutableList<SearchIncome>? = null
        var tempcount: Int
        try {
            searchIncomes = super.queryForEq(fieldName, value)
            tempcount = countOf(true).toInt()
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchIncomeDao queryForEq " + e.message, e.cause))
            tempcount = -1
        }

        // Only the VALUE and LABEL field names are matched against the backup; any other name adds
        // nothing, and the crash report is filed even when no entry matched.
        if (tempcount == 0 || tempcount == -1) {
            search_income@ for (searchIncome in SearchIncomeBackup.getInstance().searchIncomes) {
                var isEqualsTo = false
                if ("VALUE" == fieldName) {
                    // Compared with equals, so a value of another type than the field never
                    // matches.
                    if (searchIncome.value == value) {
                        isEqualsTo = true
                    }
                } else if ("LABEL" == fieldName) {
                    // A LABEL lookup needs a String value; any other type throws
                    // ClassCastException here.
                    if (searchIncome.label == value as String) {
                        isEqualsTo = true
                    }
                }
                if (isEqualsTo) {
                    if (searchIncomes == null) {
                        searchIncomes = ArrayList<SearchIncome>()
                    }
                    searchIncomes.add(searchIncome)
                }

            }
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchIncomeDao queryForEq backup dao"))
        }
        // Never null: an empty list is returned when neither source produced one.
        return searchIncomes ?: ArrayList<SearchIncome>()

    }


}
