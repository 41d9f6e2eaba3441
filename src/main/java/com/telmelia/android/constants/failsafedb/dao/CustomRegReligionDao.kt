/*
 * Reads religion rows through ORMLite and falls back to the in-memory list from ReligionBackup
 * when the table is empty or a query throws SQLException. countOf, queryForAll and queryForEq each
 * try the superclass first, record a failure as the count -1, and treat 0 or -1 as the cue to use
 * the backup. Each failure and each use of the backup is logged through the crash reporter reached
 * via JS.requireInstance().
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.ReligionBackup
import com.telmelia.android.models.Religion
import java.sql.SQLException
import java.util.ArrayList

class CustomRegReligionDao : BaseDaoImpl<Religion, String> {

    constructor(source: ConnectionSource) : super(source, Religion::class.java)

    constructor(dataClass: Class<Religion>) : super(dataClass)

    constructor(source: ConnectionSource, dataClass: Class<Religion>) : super(source, dataClass)

    constructor(source: ConnectionSource, config: DatabaseTableConfig<Religion>) : super(source, config)

    override fun countOf(): Long {

        var count: Long
        try {
            count = super.countOf()
        } catch (e: SQLException) {
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegReligionDao queryForAll " + e.message, e.cause))
            // -1 is never a real row count, so it marks the failure and sends the check below into
            // the backup branch.
            count = -1
        }

        // Example: an empty table gives 0, and a backup list of 12 religions turns the result into
        // 12.
        if (count == 0L || count == -1L) {
            //backup dao
            count = ReligionBackup.getInstance().getReligions().size.toLong()
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegReligionDao queryForAll backup dao"))
        }
        return count
    }

    // true counts the database table only, false falls back to the backup data
    fun countOf(isFirstTry: Boolean): Long {
        return if (isFirstTry) {
            super.countOf()
        } else {
            countOf()
        }
    }

    override fun queryForAll(): List<Religion> {
        var ret: List<Religion>? = null
        var count: Int
        try {
            ret = super.queryForAll()
            count = ret!!.size
        } catch (e: SQLException) {
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegReligionDao queryForAll " + e.message, e.cause))
            count = -1
        }

        if (count == 0 || count == -1) {
            //backup dao
            ret = ReligionBackup.getInstance().getReligions()
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegReligionDao queryForAll backup dao"))
        }
        return ret!!
    }

    override fun queryForEq(fieldName: String, value: Any): List<Religion> {

        var ret: MutableList<Religion>? = null
        var count: Int
        try {
            ret = super.queryForEq(fieldName, value) as MutableList<Religion>
            // This counts the whole table, not the matching rows, so a filled table with no
            // matching row returns an empty list and the backup is not searched.
            count = countOf(true).toInt()
        } catch (e: SQLException) {
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegReligionDao queryForEq " + e.message, e.cause))
            count = -1
        }

        if (count == 0 || count == -1) {
            //backup dao
            val religions = ReligionBackup.getInstance().getReligions()
            for (religion in religions) {
                var flag = false
                // value is compared through the argument's text, so 3 and "3" both match a
                // religion whose value is 3, while text that is not a number throws
                // NumberFormatException; field names other than the two checked here match
                // nothing.
                if ("value" == fieldName) {
                    if (religion.value == value.toString().toInt()) {
                        flag = true
                    }
                } else if ("label" == fieldName) {
                    if (religion.label == value as String) {
                        flag = true
                    }
                }
                if (flag) {
                    // ret is still null only when the superclass query threw; after an empty
                    // result it already holds the superclass list, and matches are added to it.
                    if (ret == null) ret = ArrayList()
                    ret.add(religion)
                }
            }
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegReligionDao queryForEq backup dao"))
        }

        return ret ?: ArrayList<Religion>()
    }
}
