/*
 * Wraps the ORMLite data access object for OccupationGrouping so that reads fall back to
 * OccupationGroupingBackup.getInstance().getGroupings() when the table is empty or a query fails.
 * countOf, queryForAll and queryForEq each try the database first and log every fallback through
 * crashReporter. queryForEq judges emptiness by countOf(true), the raw table size. It also catches
 * any Exception rather than only SQLException, so runtime failures inside its try switch to the
 * backup list too.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.OccupationGroupingBackup
import com.telmelia.android.models.OccupationGrouping
import java.sql.SQLException

class CustomRegOccupationGroupingDao : BaseDaoImpl<OccupationGrouping, String> {

    /**
     * The constructors only forward to BaseDaoImpl; this one fixes the data class to
     * OccupationGrouping.
     */
    @Throws(SQLException::class)
    constructor(source: ConnectionSource?) : super(source, OccupationGrouping::class.java) {
    }

    @Throws(SQLException::class)
    constructor(source: ConnectionSource?, dataClass: Class<OccupationGrouping>?) : super(source, dataClass) {
    }

    @Throws(SQLException::class)
    constructor(dataClass: Class<OccupationGrouping>?) : super(dataClass) {
    }

    @Throws(SQLException::class)
    constructor(source: ConnectionSource?, config: DatabaseTableConfig<OccupationGrouping>?) : super(source, config) {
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
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegOccupationGroupingDao countOf ${e.message}",e.cause))
            // -1 marks a failed count, so failure and an empty table share the fallback below.
            count = -1
        }
        // an empty or unreadable table is answered from the backup list
        if (count == 0L || count == -1L) {
            // Example: an empty table with 6 backup groupings returns 6.
            count = OccupationGroupingBackup.getInstance().getGroupings().size.toLong()
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegOccupationGroupingDao countOf backup dao"))
        }
        return count
    }

    override fun queryForAll(): MutableList<OccupationGrouping>? {
        var result: MutableList<OccupationGrouping>? = null
        // Stays -1 if super.queryForAll throws, sending a failed read to the backup as well.
        var memberCount = -1
        try {
            result = super.queryForAll()
            memberCount = result!!.size
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegOccupationGroupingDao queryForAll ${e.message}",e.cause))
        }
        if (memberCount == 0 || memberCount == -1) {
            result = OccupationGroupingBackup.getInstance().getGroupings()
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegOccupationGroupingDao queryForAll backup dao"))
        }
        return result!!
    }
    /**
     * Returns the database matches unless the query or the full count fails or the table is empty;
     * then it filters the backup list by fieldName.
     */
    override fun queryForEq(fieldName: String, value: Any): MutableList<OccupationGrouping>? {

        var mOccupationGroupingList: MutableList<OccupationGrouping>? = null
        var count = -1
        try {
            mOccupationGroupingList = super.queryForEq(fieldName, value)
            count = countOf(true).toInt()
        } catch (e: Exception) {
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegOccupationGroupingDao queryForEq ${e.message}",e.cause))
            count = -1
        }
        // Matches are appended to whatever list the database query returned, or to a new list if
        // it returned none or threw.
        if (count == 0 || count == -1) {
            for (occupationGrouping in OccupationGroupingBackup.getInstance().getGroupings()) {
                var isAdd = false
                if ("id".equals(fieldName)) {
                    // id and value go through toString().toInt(); "4" matches 4, and non-numeric
                    // text throws NumberFormatException, which is outside the try.
                    if (occupationGrouping.id == value.toString().toInt()) {
                        isAdd = true
                    }
                } else if ("label" == fieldName) {
                    // value is cast to String, so a non-String value throws ClassCastException
                    // here.
                    if (occupationGrouping.label == value as String) {
                        isAdd = true
                    }
                } else if ("value" == fieldName) {
                    if (occupationGrouping.value == value.toString().toInt()) {
                        isAdd = true
                    }
                }

                if (isAdd) {
                    if (mOccupationGroupingList == null) {
                        mOccupationGroupingList = ArrayList()
                    }
                    mOccupationGroupingList.add(occupationGrouping)
                }
            }
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegOccupationGroupingDao queryForEq backup dao"))
        }
        // Never null; an unknown fieldName with no database rows gives an empty list.
        return mOccupationGroupingList ?: ArrayList()
    }
}
