/*
 * Wraps the ORMLite data access object for Occupation so that reads fall back to
 * OccupationBackup2.getInstance().getOccupations() when the table is empty or a query throws an
 * SQLException. countOf, queryForAll and queryForEq each query the database first and log every
 * fallback through crashReporter. queryForEq decides on fallback from countOf(true), the size of
 * the whole table, so an empty match from a populated table is returned without consulting the
 * backup.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.OccupationBackup2
import com.telmelia.android.models.Occupation
import java.sql.SQLException

class CustomRegOccupationDao : BaseDaoImpl<Occupation, String> {

    /**
     * The constructors only forward to BaseDaoImpl; this one fixes the data class to Occupation.
     */
    @Throws(SQLException::class)
    constructor(source: ConnectionSource?) : super(source, Occupation::class.java) {
    }

    @Throws(SQLException::class)
    constructor(source: ConnectionSource?, dataClass: Class<Occupation>?) : super(source, dataClass) {
    }

    @Throws(SQLException::class)
    constructor(dataClass: Class<Occupation>?) : super(dataClass) {
    }

    @Throws(SQLException::class)
    constructor(source: ConnectionSource?, config: DatabaseTableConfig<Occupation>?) : super(source, config) {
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
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegOccupationDao countOf ${e.message}",e.cause))
            // -1 marks a failed count so the check below handles it like an empty table.
            count = -1
        }
        // an empty or unreadable table is answered from the backup list
        if (count == 0L || count == -1L) {
            // Example: an empty table with 40 backup occupations returns 40.
            count = OccupationBackup2.getInstance().getOccupations().size.toLong()
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegOccupationDao countOf backup dao"))
        }
        return count
    }

    override fun queryForAll(): MutableList<Occupation>? {
        var result: MutableList<Occupation>? = null
        // Left at -1 when the query throws, which triggers the fallback just like an empty result.
        var memberCount = -1
        try {
            result = super.queryForAll()
            memberCount = result!!.size
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegOccupationDao queryForAll ${e.message}",e.cause))
        }
        if (memberCount == 0 || memberCount == -1) {
            result = OccupationBackup2.getInstance().getOccupations()
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegOccupationDao queryForAll backup dao"))
        }
        return result!!
    }
    /**
     * Falls back to the backup list only when the query or the full-table count throws, or when
     * the table holds no rows at all.
     */
    override fun queryForEq(fieldName: String, value: Any): MutableList<Occupation>? {

        var mOccupationList: MutableList<Occupation>? = null
        var count = -1
        try {
            mOccupationList = super.queryForEq(fieldName, value)
            // A throw from this total count reaches the catch after mOccupationList already holds
            // the query result, so backup matches are then appended to those rows.
            count = countOf(true).toInt()
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegOccupationDao queryForEq ${e.message}",e.cause))
            count = -1
        }
        // Matches are appended to the list from the database, which is empty when the table was
        // empty.
        if (count == 0 || count == -1) {
            for (occupation in OccupationBackup2.getInstance().getOccupations()) {
                var isAdd = false
                if ("id".equals(fieldName)) {
                    // id and value convert value through toString().toInt(): "12" matches 12, and
                    // non-numeric text throws NumberFormatException outside the try.
                    if (occupation.id == value.toString().toInt()) {
                        isAdd = true
                    }
                } else if ("value" == fieldName) {
                    if (occupation.value == value.toString().toInt()) {
                        isAdd = true
                    }
                } else if ("label" == fieldName) {
                    // label uses == with no cast, so a value of any other type simply does not
                    // match.
                    if (occupation.label == value) {
                        isAdd = true
                    }
                }
                // Checked apart from the chain above; only one key can equal fieldName, so it
                // never overlaps. The cast throws ClassCastException for a non-String value.
                if ("group_name" == fieldName) {
                    if (occupation.group_name == value as String) {
                        isAdd = true
                    }
                }

                if (isAdd) {
                    if (mOccupationList == null) {
                        mOccupationList = ArrayList()
                    }
                    mOccupationList.add(occupation)
                }
            }
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegOccupationDao queryForEq backup dao"))
        }
        // Never null; an unknown fieldName with no database rows returns an empty list.
        return mOccupationList ?: ArrayList()
    }
}
