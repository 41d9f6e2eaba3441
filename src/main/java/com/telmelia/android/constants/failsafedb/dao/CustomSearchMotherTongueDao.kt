/*
 * Wraps the ORMLite DAO for SearchMotherTongue rows so that reads fall back to
 * SearchMotherTongueBackup's list when the table is empty or a query throws SQLException. Each
 * read tries the database, then substitutes or filters the backup and reports this to the crash
 * reporter. The backup is only read. Unlike the income and location DAOs, queryForEq here can also
 * match the backup on ISREGION. countOf(true) returns the unguarded table count that queryForEq
 * uses to choose a source.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.SearchMotherTongueBackup
import com.telmelia.android.models.SearchMotherTongue
import java.sql.SQLException

/**
 * Keyed by String; every inherited operation besides the three reads below runs straight against
 * the database.
 */
class CustomSearchMotherTongueDao : BaseDaoImpl<SearchMotherTongue, String> {

    /**
     * Binds the DAO to SearchMotherTongue; the other constructors forward their arguments to
     * BaseDaoImpl unchanged.
     */
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource) : super(connectionSource, SearchMotherTongue::class.java)
    @Throws(SQLException::class)
    constructor(clazz: Class<SearchMotherTongue>?) : super(clazz)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, clazz: Class<SearchMotherTongue>?) : super(connectionSource, clazz)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<SearchMotherTongue>) : super(connectionSource, tableConfig)

    /**
     * Returns the table row count, or the backup list size when that count is 0 or the query
     * threw; for example, a failing query with 30 backup entries yields 30. A 0 result means both
     * sources are empty.
     */
    override fun countOf(): Long {
        var tempCount: Long = 0
        try {
            tempCount = super.countOf()
        } catch (e: SQLException) {
            // Only the SQLException's message and cause go into the logged exception; -1 then
            // signals the failure.
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchMotherTongueDao countOf " + e.message, e.cause))
            tempCount = -1
        }

        // An empty table and an error are handled alike, so each count of an empty table files a
        // crash report.
        if (tempCount == 0L || tempCount == -1L) {
            tempCount = SearchMotherTongueBackup.getInstance().getMotherTongues().size.toLong()
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchMotherTongueDao countOf backup dao"))
        }
        return tempCount
    }

    @Throws(SQLException::class)
    fun countOf(fromDb: Boolean): Long {
        return if (fromDb) super.countOf() else countOf()
    }

    /**
     * Returns all rows, or the whole backup list when the table is empty or the query threw; the
     * !! depends on the backup supplying a list.
     */
    override fun queryForAll(): List<SearchMotherTongue> {
        var motherTongues: List<SearchMotherTongue>? = null
        var tempSize: Int
        try {
            motherTongues = super.queryForAll()
            tempSize = motherTongues.size
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchMotherTongueDao queryForAll " + e.message, e.cause))
            tempSize = -1
        }

        if (tempSize == 0 || tempSize == -1) {
            motherTongues = SearchMotherTongueBackup.getInstance().getMotherTongues()
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchMotherTongueDao queryForAll backup dao"))
        }
        return motherTongues!!
    }

    /**
     * Uses the total table size from countOf(true), not the match count, to decide on the
     * fallback: rows present but no match returns the empty database result. For an empty or
     * failing table, matching backup entries are appended to the list the database query returned,
     * or to a new list when that query threw.
     */
    override fun queryForEq(fieldName: String, value: Any): List<SearchMotherTongue> {
        var motherTongues: MutableList<SearchMotherTongue>? = null
        var tempcount: Int
        try {
            motherTongues = super.queryForEq(fieldName, value)
            tempcount = countOf(true).toInt()
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchMotherTongueDao queryForEq " + e.message, e.cause))
            tempcount = -1
        }

        // VALUE, LABEL and ISREGION are the only field names matched against the backup; any other
        // name adds nothing, though the crash report is still filed.
        if (tempcount == 0 || tempcount == -1) {
            search_mother_tongue@ for (searchMotherTongue in SearchMotherTongueBackup.getInstance().getMotherTongues()) {
                var isEqualsTo = false
                if ("VALUE" == fieldName) {
                    // Every branch casts value to String, so a value of another type throws
                    // ClassCastException.
                    if (searchMotherTongue.VALUE == value as String) {
                        isEqualsTo = true
                    }
                } else if ("LABEL" == fieldName) {
                    if (searchMotherTongue.LABEL == value as String) {
                        isEqualsTo = true
                    }
                } else if ("ISREGION" == fieldName) {
                    // ISREGION is compared as a String against the field as stored.
                    if (searchMotherTongue.ISREGION == value as String) {
                        isEqualsTo = true
                    }
                }

                if (isEqualsTo) {
                    if (motherTongues == null) {
                        motherTongues = ArrayList<SearchMotherTongue>()
                    }
                    motherTongues.add(searchMotherTongue)
                }

            }
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchMotherTongueDao queryForEq backup dao"))
        }

        // Never null: an empty list is returned if neither source gave one.
        return motherTongues ?: ArrayList<SearchMotherTongue>()

    }


}
