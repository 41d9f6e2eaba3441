/*
 * Wraps the ORMLite DAO for SearchReligion rows so that reads turn to SearchReligionBackup's list
 * when the table is empty or a query throws SQLException. countOf, queryForAll and queryForEq each
 * query the database first, then substitute or filter the backup and report the substitution to
 * the crash reporter. The backup is reached through its instance property and is only read.
 * countOf(true) gives the unguarded table count that decides whether queryForEq searches the
 * backup.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.SearchReligionBackup
import com.telmelia.android.models.SearchReligion
import java.sql.SQLException

/**
 * String-keyed; only the reads below are overridden, so other inherited calls go straight to the
 * database.
 */
class CustomSearchReligionDao : BaseDaoImpl<SearchReligion, String> {

    /**
     * Fixes the entity to SearchReligion; the remaining constructors forward unchanged to
     * BaseDaoImpl.
     */
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource) : super(connectionSource, SearchReligion::class.java)
    @Throws(SQLException::class)
    constructor(clazz: Class<SearchReligion>?) : super(clazz)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, clazz: Class<SearchReligion>?) : super(connectionSource, clazz)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<SearchReligion>) : super(connectionSource, tableConfig)

    /**
     * Returns the database count unless it is 0 or the query failed, when the backup size is used
     * instead; with an empty table and 8 backup religions the result is 8.
     */
    override fun countOf(): Long {
        var tempCount: Long = 0
        try {
            tempCount = super.countOf()
        } catch (e: SQLException) {
            // Only the message and cause of the SQLException are wrapped; -1 marks the failure.
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchReligionDao countOf " + e.message, e.cause))
            tempCount = -1
        }

        // Reached on an empty table as well as on errors, so every count of an empty table is
        // reported.
        if (tempCount == 0L || tempCount == -1L) {
            tempCount = SearchReligionBackup.instance.getReligions().size.toLong()
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchReligionDao countOf backup dao"))
        }
        return tempCount
    }

    @Throws(SQLException::class)
    fun countOf(fromDb: Boolean): Long {
        return if (fromDb) super.countOf() else countOf()
    }

    /**
     * Returns every row, or the full backup list when the table is empty or the query threw; the
     * !! needs the backup to return a list.
     */
    override fun queryForAll(): List<SearchReligion> {
        var religions: List<SearchReligion>? = null
        var tempSize: Int
        try {
            religions = super.queryForAll()
            tempSize = religions.size
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchReligionDao queryForAll " + e.message, e.cause))
            tempSize = -1
        }

        if (tempSize == 0 || tempSize == -1) {
            religions = SearchReligionBackup.instance.getReligions()
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchReligionDao queryForAll backup dao"))
        }
        return religions!!
    }

    /**
     * The fallback depends on the whole table's count from countOf(true), not on matches: a
     * populated table with no match gives the empty database result. With an empty or failing
     * table, backup entries that match are appended to the list the database query returned, or to
     * a new list if it threw.
     */
    override fun queryForEq(fieldName: String, value: Any): List<SearchReligion> {
        var religions: MutableList<SearchReligion>? = null
        var tempcount: Int
        try {
            religions = super.queryForEq(fieldName, value)
            tempcount = countOf(true).toInt()
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchReligionDao queryForEq " + e.message, e.cause))
            tempcount = -1
        }

        // Only VALUE and LABEL are recognised for the backup scan; any other field name matches
        // nothing while still filing the crash report.
        if (tempcount == 0 || tempcount == -1) {
            search_religion@ for (searchReligion in SearchReligionBackup.instance.getReligions()) {
                var isEqualsTo = false
                if ("VALUE" == fieldName) {
                    // value is cast to String in both branches, so a non-String throws
                    // ClassCastException.
                    if (searchReligion.VALUE == value as String) {
                        isEqualsTo = true
                    }
                } else if ("LABEL" == fieldName) {
                    if (searchReligion.LABEL == value as String) {
                        isEqualsTo = true
                    }
                }
                if (isEqualsTo) {
                    if (religions == null) {
                        religions = ArrayList<SearchReligion>()
                    }
                    religions.add(searchReligion)
                }

            }
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomSearchReligionDao queryForEq backup dao"))
        }

        // Never null; an empty list is returned when nothing produced a list.
        return religions ?: ArrayList<SearchReligion>()

    }


}
