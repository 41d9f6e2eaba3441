/*
 * Wraps the ORMLite data access object for Jamaat so that reads fall back to
 * JamaatBackup.getInstance.getJamaats when the table is empty or a query throws an SQLException.
 * countOf, queryForAll and queryForEq each try the database first, then log through crashReporter
 * and use the backup list. queryForEq decides on fallback from countOf(true), the raw table size,
 * not from the number of rows it matched.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.JamaatBackup
import com.telmelia.android.models.Jamaat
import java.sql.SQLException

class CustomRegJamaatDao : BaseDaoImpl<Jamaat, String> {

    /**
     * The constructors only forward to BaseDaoImpl; this one fixes the data class to Jamaat.
     */
    @Throws(SQLException::class)
    constructor(source: ConnectionSource?) : super(source, Jamaat::class.java) {
    }

    @Throws(SQLException::class)
    constructor(source: ConnectionSource?, dataClass: Class<Jamaat>?) : super(source, dataClass) {
    }

    @Throws(SQLException::class)
    constructor(dataClass: Class<Jamaat>?) : super(dataClass) {
    }

    @Throws(SQLException::class)
    constructor(source: ConnectionSource?, config: DatabaseTableConfig<Jamaat>?) : super(source, config) {
    }

    // true returns the plain table count without falling back to the backup list
    @Throws(SQLException::class)
    fun countOf(connected: Boolean): Long {
        return if (connected)
            super.countOf()
        else
            countOf();
    }

    override fun countOf(): Long {
        var count: Long = 0
        try {
            count = super.countOf()
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegJamaatDao countOf ${e.message}",e.cause))
            // -1 marks a failed count, so failure and an empty table take the same fallback below.
            count = -1
        }
        // an empty or unreadable table is answered from the backup list
        if (count == 0L || count == -1L) {
            // Example: an empty table with 5 backup jamaats returns 5.
            count = JamaatBackup.getInstance.getJamaats.size.toLong()
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegJamaatDao countOf backup dao"))
        }
        return count
    }

    override fun queryForAll(): MutableList<Jamaat>? {
        var result: MutableList<Jamaat>? = null
        // Left at -1 when the query throws, so the fallback covers both failed and empty reads.
        var memberCount = -1
        try {
            result = super.queryForAll()
            memberCount = result!!.size
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegJamaatDao queryForAll ${e.message}",e.cause))
        }
        if (memberCount == 0 || memberCount == -1) {
            result = JamaatBackup.getInstance.getJamaats
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegJamaatDao queryForAll backup dao"))
        }
        return result!!
    }

    /**
     * Falls back only when the query or the full-table count throws, or the table has no rows. A
     * non-empty table with no matches returns the empty database list as is.
     */
    override fun queryForEq(fieldName: String, value: Any): MutableList<Jamaat>? {

        var mJamaatList: MutableList<Jamaat>? = null
        var count = -1
        try {
            mJamaatList = super.queryForEq(fieldName, value)
            // This is the total row count; a throw here reaches the catch after mJamaatList
            // already holds the query result.
            count = countOf(true).toInt()
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegJamaatDao queryForEq ${e.message}",e.cause))
            count = -1
        }
        // Matches are appended to mJamaatList, which may already hold database rows, or an empty
        // list when the table is empty.
        if (count == 0 || count == -1) {
            for (jamaat in JamaatBackup.getInstance.getJamaats) {
                var isAdd = false
                if ("id".equals(fieldName)) {
                    // id and value go through toString().toInt(), so "7" matches 7, and a
                    // non-numeric value throws NumberFormatException outside the try.
                    if (jamaat.id == value.toString().toInt()) {
                        isAdd = true
                    }
                } else if ("label".equals(fieldName)) {
                    // value is cast to String first, so a non-String value throws
                    // ClassCastException before any comparison.
                    if (jamaat.label == value as String) {
                        isAdd = true
                    }
                } else if ("value".equals(fieldName)) {
                    if (jamaat.value == value.toString().toInt()) {
                        isAdd = true
                    }
                }
                if (isAdd) {
                    if (mJamaatList == null) {
                        mJamaatList = ArrayList()
                    }
                    mJamaatList.add(jamaat)
                }
            }
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegJamaatDao queryForEq backup dao"))
        }
        // Never null; an unknown fieldName with no database rows yields an empty list.
        return mJamaatList ?: ArrayList()
    }

}
