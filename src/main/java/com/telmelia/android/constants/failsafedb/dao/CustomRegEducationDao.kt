/*
 * Reads the Education table through ORMLite and answers from the list held by EducationBackup
 * whenever a read throws SQLException or finds no rows. countOf, queryForAll and queryForEq each
 * try the parent DAO first, mark a failure as -1, and treat 0 and -1 alike as the cue to fall
 * back. Every failure and every fallback is reported through the crash reporter on JS.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.EducationBackup
import com.telmelia.android.models.Education
import java.sql.SQLException

class CustomRegEducationDao : BaseDaoImpl<Education, String> {

    constructor(dataClass: Class<Education>) : super(dataClass)

    constructor(connectionSource: ConnectionSource, dataClass: Class<Education>) : super(connectionSource, dataClass)

    constructor(connectionSource: ConnectionSource) : super(connectionSource, Education::class.java)

    constructor(connectionSource: ConnectionSource,
                tableConfig: DatabaseTableConfig<Education>) : super(connectionSource, tableConfig)

    // true counts the table directly, false goes through the backup fallback
    @Throws(SQLException::class)
    fun countOf(fromDatabase: Boolean): Long {
        // Only the true branch lets SQLException reach the caller; false runs the override below,
        // which catches it.
        return if (fromDatabase) super.countOf()
        else countOf()
    }

    override fun countOf(): Long {
        var count: Long
        try {
            count = super.countOf()
        } catch (e: SQLException) {
            count = -1
            // The logged exception carries the message and cause of the SQLException, but not the
            // SQLException itself.
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegEducationDao countOf " + e.message, e.cause))
        }

        // Example: an empty table gives 0 and a backup of 4 items returns 4; -1 is always
        // replaced, so it never reaches the caller.
        if (count == 0L || count == -1L) {
            count = EducationBackup.getInstance().getEducations().size.toLong()
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegEducationDao countOf backup dao"))
        }
        return count
    }

    override fun queryForAll(): List<Education> {
        var list: List<Education>? = null
        var count: Int
        try {
            list = super.queryForAll()
            count = list!!.size
        } catch (e: SQLException) {
            count = -1
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegEducationDao queryForAll " + e.message, e.cause))
        }

        if (count == 0 || count == -1) {
            list = EducationBackup.getInstance().getEducations()
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegEducationDao queryForAll backup dao"))
        }
        return list!!
    }

    override fun queryForEq(fieldName: String, value: Any): List<Education> {
        var results: MutableList<Education>? = null
        var count: Int
        try {
            results = super.queryForEq(fieldName, value)
            // The fallback depends on the size of the whole table, not on how many rows matched:
            // with 10 rows and none matching, the empty database result is returned.
            count = countOf(true).toInt()
        } catch (e: SQLException) {
            count = -1
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegEducationDao queryForEq " + e.message, e.cause))
        }

        if (count == 0 || count == -1) {
            val hbies = EducationBackup.getInstance().getEducations()
            for (ele in hbies) {
                var flag = false
                // Unknown field names match nothing, so the result is empty. id and value throw
                // NumberFormatException on non-integer text, and the other fields throw
                // ClassCastException on a non-String value.
                when (fieldName) {
                    "id" -> if (ele.id == value.toString().toInt()) flag = true
                    "value" -> if (ele.value == value.toString().toInt()) flag = true
                    "label" -> if (ele.label == (value as String)) flag = true
                    "group_name" -> if (ele.group_name == (value as String)) flag = true
                    "education_type" -> if (ele.type == (value as String)) flag = true
                }
                if (flag) {
                    if (results == null) results = ArrayList()
                    // If only the count failed, results still holds the database matches, and
                    // backup matches are appended to them.
                    results.add(ele)
                }
            }
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegEducationDao queryForEq backup dao"))
        }
        return results ?: ArrayList()
    }

}
