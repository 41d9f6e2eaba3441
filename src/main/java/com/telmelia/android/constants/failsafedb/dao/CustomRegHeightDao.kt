/*
 * Serves Height rows from ORMLite, switching to the list returned by HeightBackup when the table
 * read throws SQLException or yields nothing. Every read override follows the same order: parent
 * query, -1 on a caught failure, then a backup read when the value is 0 or -1. Each failure and
 * each fallback is logged through the crash reporter on JS.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.HeightBackup
import com.telmelia.android.models.Height
import java.sql.SQLException

class CustomRegHeightDao : BaseDaoImpl<Height, String> {

    constructor(dataClass: Class<Height>) : super(dataClass)

    constructor(connectionSource: ConnectionSource, dataClass: Class<Height>) : super(connectionSource, dataClass)

    constructor(connectionSource: ConnectionSource) : super(connectionSource, Height::class.java)

    constructor(connectionSource: ConnectionSource,
                tableConfig: DatabaseTableConfig<Height>) : super(connectionSource, tableConfig)

    // true counts the table directly, false goes through the backup fallback
    @Throws(SQLException::class)
    fun countOf(fromDatabase: Boolean): Long {
        // Callers that need the true table size, including queryForEq, pass true; that path
        // reports 0 for an empty table.
        return if (fromDatabase) super.countOf()
        else countOf()
    }

    override fun countOf(): Long {
        var count: Long
        try {
            count = super.countOf()
        } catch (e: SQLException) {
            count = -1
            // Logging happens before the fallback, so a failed read writes two reports: this one
            // and the backup one below.
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegHeightDao countOf " + e.message, e.cause))
        }

        // -1 is never returned, because it is always swapped for the backup size.
        if (count == 0L || count == -1L) {
            count = HeightBackup.getInstance.getHeights().size.toLong()
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegHeightDao countOf backup dao"))
        }
        return count
    }

    override fun queryForAll(): List<Height> {
        var list: List<Height>? = null
        var count: Int
        try {
            list = super.queryForAll()
            count = list!!.size
        } catch (e: SQLException) {
            count = -1
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegHeightDao queryForAll " + e.message, e.cause))
        }

        // With 0 rows returned, the backup replaces the empty list; with 5 rows, the database list
        // is returned unchanged.
        if (count == 0 || count == -1) {
            list = HeightBackup.getInstance.getHeights()
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegHeightDao queryForAll backup dao"))
        }
        return list!!
    }

    override fun queryForEq(fieldName: String, value: Any): List<Height> {
        var results: MutableList<Height>? = null
        var count :Int
        try {
            results = super.queryForEq(fieldName, value)
            count = countOf(true).toInt()
        } catch (e: SQLException) {
            count = -1
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegHeightDao queryForEq " + e.message, e.cause))
        }

        if (count == 0 || count == -1) {
            val hbies = HeightBackup.getInstance.getHeights()
            for (ele in hbies) {
                var flag = false
                // id parses the argument as an integer and throws NumberFormatException on other
                // text. label needs a String and throws ClassCastException otherwise. value
                // compares both sides as text ignoring case, so 170 and "170" match alike.
                when (fieldName) {
                    "id" -> if (ele.id == (value).toString().toInt()) flag = true
                    "label" -> if (ele.label == (value as String)) flag = true
                    "value" -> if ((value.toString()).equals(ele.value.toString(), ignoreCase = true)) flag = true
                }
                if (flag) {
                    if (results == null) results = ArrayList()
                    results.add(ele)
                }
            }
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegHeightDao queryForEq backup dao"))
        }
        // An unmatched backup search after a failed query leaves results null, which becomes an
        // empty list.
        return results ?: ArrayList()
    }

}
