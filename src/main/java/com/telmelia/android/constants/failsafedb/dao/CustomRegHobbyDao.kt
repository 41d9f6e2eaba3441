/*
 * Provides ORMLite access to the Hobby table, falling back to the list from HobbyBackup for reads
 * that throw SQLException or return nothing. countOf, queryForAll and queryForEq each hold a local
 * count where -1 stands for failure. A count of 0 or -1 routes the read to the backup and logs it
 * through the crash reporter on JS.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.HobbyBackup
import com.telmelia.android.models.Hobby
import java.sql.SQLException

class CustomRegHobbyDao : BaseDaoImpl<Hobby, String> {

    constructor(dataClass: Class<Hobby>) : super(dataClass)

    constructor(connectionSource: ConnectionSource, dataClass: Class<Hobby>) : super(connectionSource, dataClass)

    constructor(connectionSource: ConnectionSource) : super(connectionSource, Hobby::class.java)

    constructor(connectionSource: ConnectionSource,
                tableConfig: DatabaseTableConfig<Hobby>) : super(connectionSource, tableConfig)

    // true counts the table directly, false goes through the backup fallback
    @Throws(SQLException::class)
    fun countOf(fromDatabase: Boolean): Long {
        // Throws SQLException on the true path only; the false path returns a backup-derived count
        // instead.
        return if (fromDatabase) super.countOf()
        else countOf()
    }

    override fun countOf(): Long {
        var count: Long
        try {
            count = super.countOf()
        } catch (e: SQLException) {
            count = -1
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegHobbyDao countOf " + e.message, e.cause))
        }

        // Example: super.countOf fails, count becomes -1, and a backup of 12 hobbies makes the
        // method return 12.
        if (count == 0L || count == -1L) {
            count = HobbyBackup.getInstance.getHobbies().size.toLong()
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegHobbyDao countOf backup dao"))
        }
        return count
    }

    override fun queryForAll(): List<Hobby> {
        var list: List<Hobby>? = null
        var count: Int
        try {
            list = super.queryForAll()
            count = list!!.size
        } catch (e: SQLException) {
            count = -1
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegHobbyDao queryForAll " + e.message, e.cause))
        }

        // Both a failed and an empty query lead here, and the backup list is returned as is, even
        // when empty.
        if (count == 0 || count == -1) {
            list = HobbyBackup.getInstance.getHobbies()
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegHobbyDao queryForAll backup dao"))
        }
        return list!!
    }

    override fun queryForEq(fieldName: String, value: Any): List<Hobby> {
        var results: MutableList<Hobby>? = null
        var count:Int
        try {
            results = super.queryForEq(fieldName, value)
            // A count failure after a successful query still goes to the fallback, which then adds
            // backup matches to the database rows already in results.
            count = countOf(true).toInt()
        } catch (e: SQLException) {
            count = -1
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegHobbyDao queryForEq " + e.message, e.cause))
        }

        if (count == 0 || count == -1) {
            val hbies = HobbyBackup.getInstance.getHobbies()
            for (ele in hbies) {
                var flag = false
                // label compares value as given. value parses its text as an integer and throws
                // NumberFormatException otherwise. type requires a String. Any other field name
                // matches nothing.
                when (fieldName) {
                    "label" -> if (ele.label == (value)) flag = true
                    "value" -> if (ele.value == (value.toString()).toInt()) flag = true
                    "type" -> if (ele.type == (value as String)) flag = true
                }
                if (flag) {
                    if (results == null) results = ArrayList()
                    results.add(ele)
                }
            }
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegHobbyDao queryForEq backup dao"))
        }
        return results ?: ArrayList()
    }

}
