/*
 * Wraps the ORMLite data access object for MotherTongue so that reads fall back to
 * MotherTongueBackup.getInstance.getMotherTongues() when the table is empty or a query throws an
 * SQLException. countOf, queryForAll and queryForEq each try the database first, then log the
 * fallback through crashReporter. queryForEq judges emptiness with countOf(true), the raw table
 * size, so a non-empty table with no matching rows is never answered from the backup.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.MotherTongueBackup
import com.telmelia.android.models.MotherTongue
import java.sql.SQLException

class CustomRegMotherTongueDao : BaseDaoImpl<MotherTongue, String> {

    /**
     * The constructors only forward to BaseDaoImpl; this one fixes the data class to MotherTongue.
     */
    @Throws(SQLException::class)
    constructor(source: ConnectionSource?) : super(source, MotherTongue::class.java) {
    }

    @Throws(SQLException::class)
    constructor(source: ConnectionSource?, dataClass: Class<MotherTongue>?) : super(source, dataClass) {
    }

    @Throws(SQLException::class)
    constructor(dataClass: Class<MotherTongue>?) : super(dataClass) {
    }

    @Throws(SQLException::class)
    constructor(source: ConnectionSource?, config: DatabaseTableConfig<MotherTongue>?) : super(source, config) {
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
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegMotherTongueDao countOf ${e.message}",e.cause))
            // -1 marks a failed count, so failure and an empty table reach the same fallback.
            count = -1
        }
        // an empty or unreadable table is answered from the backup list
        if (count == 0L || count == -1L) {
            // Example: an empty table with 20 backup entries returns 20; an empty backup returns
            // 0.
            count = MotherTongueBackup.getInstance.getMotherTongues().size.toLong()
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegMotherTongueDao countOf backup dao"))
        }
        return count
    }

    override fun queryForAll(): MutableList<MotherTongue>? {
        var result: MutableList<MotherTongue>? = null
        // Stays -1 if super.queryForAll throws, so the fallback handles failed and empty reads
        // alike.
        var memberCount = -1
        try {
            result = super.queryForAll()
            memberCount = result!!.size
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegMotherTongueDao queryForAll ${e.message}",e.cause))
        }
        if (memberCount == 0 || memberCount == -1) {
            result = MotherTongueBackup.getInstance.getMotherTongues()
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegMotherTongueDao queryForAll backup dao"))
        }
        return result!!
    }
    /**
     * Returns the database matches unless the query or the full count throws or the table is
     * empty; in those cases it filters the backup list by fieldName.
     */
    override fun queryForEq(fieldName: String, value: Any): MutableList<MotherTongue>? {

        var mMotherTongueList: MutableList<MotherTongue>? = null
        var count = -1
        try {
            mMotherTongueList = super.queryForEq(fieldName, value)
            // Counts all rows, not matches; if it throws, mMotherTongueList keeps the query result
            // and backup matches are added to it.
            count = countOf(true).toInt()
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegMotherTongueDao queryForEq ${e.message}",e.cause))
            count = -1
        }
        // Appends to the database list when one was returned, otherwise to a new list.
        if (count == 0 || count == -1) {
            for (motherTongue in MotherTongueBackup.getInstance.getMotherTongues()) {
                var isAdd = false
                if ("id".equals(fieldName)) {
                    // id and value are compared with == against value without conversion, so a
                    // match needs the same type: for a numeric field, a String "3" does not match
                    // 3.
                    if (motherTongue.id == value)
                        isAdd = true
                } else if ("value" == fieldName) {
                    if (motherTongue.value == value) {
                        isAdd = true
                    }
                } else if ("label" == fieldName) {
                    // label and region cast value to String, so a non-String value throws
                    // ClassCastException outside the try.
                    if (motherTongue.label == value as String) {
                        isAdd = true
                    }
                } else if ("region" == fieldName) {
                    if (motherTongue.region == value as String) {
                        isAdd = true
                    }
                }
                if (isAdd) {
                    if (mMotherTongueList == null) {
                        mMotherTongueList = ArrayList()
                    }
                    mMotherTongueList.add(motherTongue)
                }
            }
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegMotherTongueDao queryForEq backup dao"))
        }
        // Never null; no matches from either source gives an empty list.
        return mMotherTongueList ?: ArrayList()
    }
}
