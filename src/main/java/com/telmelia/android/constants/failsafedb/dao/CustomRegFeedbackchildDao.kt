/*
 * Wraps ORMLite access to the FeedbackChild table so that a SQLException or an empty table falls
 * back to the children built by FeedbackChildBackup. Counting, listing and field lookup each query
 * the parent DAO first and use -1 as a local failure marker. On 0 or -1 they switch to the backup
 * and send a report to the crash reporter on JS.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.FeedbackChildBackup
import com.telmelia.android.models.FeedbackChild
import java.sql.SQLException

class CustomRegFeedbackchildDao : BaseDaoImpl<FeedbackChild, String> {

    constructor(dataClass: Class<FeedbackChild>) : super(dataClass)

    constructor(connectionSource: ConnectionSource, dataClass: Class<FeedbackChild>) : super(connectionSource, dataClass)

    constructor(connectionSource: ConnectionSource) : super(connectionSource, FeedbackChild::class.java)

    constructor(connectionSource: ConnectionSource,
                tableConfig: DatabaseTableConfig<FeedbackChild>) : super(connectionSource, tableConfig)

    // true counts the table directly, false goes through the backup fallback
    @Throws(SQLException::class)
    fun countOf(fromDatabase: Boolean): Long {
        // Inside the class, plain countOf() resolves to the override below, so false still gets
        // the backup fallback.
        return if (fromDatabase) super.countOf()
        else countOf()
    }

    override fun countOf(): Long {
        var count: Long
        try {
            count = super.countOf()
        } catch (e: SQLException) {
            count = -1
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegFeedbackchildDao countOf " + e.message, e.cause))
        }

        // If buildChildren returns an empty list, 0 is returned, even after a database failure.
        if (count == 0L || count == -1L) {
            count = FeedbackChildBackup.instance.buildChildren().size.toLong()
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegFeedbackchildDao countOf backup dao"))
        }
        return count
    }

    override fun queryForAll(): List<FeedbackChild> {
        var list: List<FeedbackChild>? = null
        var count:Int
        try {
            list = super.queryForAll()
            // If super.queryForAll throws, list stays null and count is -1, which the check below
            // turns into a backup read.
            count = list!!.size
        } catch (e: SQLException) {
            count = -1
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegFeedbackchildDao queryForAll " + e.message, e.cause))
        }

        if (count == 0 || count == -1) {
            list = FeedbackChildBackup.instance.buildChildren()
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegFeedbackchildDao queryForAll backup dao"))
        }
        return list!!
    }

    override fun queryForEq(fieldName: String, value: Any): List<FeedbackChild> {
        var results: MutableList<FeedbackChild>? = null
        var count :Int
        try {
            results = super.queryForEq(fieldName, value)
            // This counts the whole table, so a non-empty table with no matching rows skips the
            // backup and returns the empty database result.
            count = countOf(true).toInt()
        } catch (e: SQLException) {
            count = -1
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegFeedbackchildDao queryForEq " + e.message, e.cause))
        }

        if (count == 0 || count == -1) {
            val hbies = FeedbackChildBackup.instance.buildChildren()
            for (ele in hbies) {
                var flag = false
                // Lookup names are upper-case but are compared against the lower-case label and
                // value properties. LABEL uses plain equality with value; VALUE compares with its
                // text.
                when (fieldName) {
                    "LABEL" -> if (ele.label == (value)) flag = true
                    "VALUE" -> if (ele.value == (value.toString())) flag = true
                }
                if (flag) {
                    // Backup matches go into the database result if one was obtained, otherwise
                    // into a new list.
                    if (results == null) results = ArrayList()
                    results.add(ele)
                }
            }
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegFeedbackchildDao queryForEq backup dao"))
        }
        return results ?: ArrayList()
    }

}
