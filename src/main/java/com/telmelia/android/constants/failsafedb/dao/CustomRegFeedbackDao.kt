/*
 * Reads the Feedback table through ORMLite, and when a read throws SQLException or finds the table
 * empty, it substitutes the list built by FeedbackBackup. All three reads share one pattern: call
 * the parent DAO, turn a caught failure into -1, then fall back on 0 or -1 and log the fallback to
 * the crash reporter on JS. The caller therefore cannot tell an empty table from a backup answer.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.FeedbackBackup
import com.telmelia.android.models.Feedback
import java.sql.SQLException

class CustomRegFeedbackDao : BaseDaoImpl<Feedback, String> {

    constructor(dataClass: Class<Feedback>) : super(dataClass)

    constructor(connectionSource: ConnectionSource, dataClass: Class<Feedback>) : super(connectionSource, dataClass)

    constructor(connectionSource: ConnectionSource) : super(connectionSource, Feedback::class.java)

    constructor(connectionSource: ConnectionSource,
                tableConfig: DatabaseTableConfig<Feedback>) : super(connectionSource, tableConfig)

    // true counts the table directly, false goes through the backup fallback
    @Throws(SQLException::class)
    fun countOf(fromDatabase: Boolean): Long {
        // queryForEq uses countOf(true) to decide on the fallback, so that path bypasses the
        // backup count.
        return if (fromDatabase) super.countOf()
        else countOf()
    }

    override fun countOf(): Long {
        var count: Long
        try {
            count = super.countOf()
        } catch (e: SQLException) {
            count = -1
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegFeedbackDao countOf " + e.message, e.cause))
        }

        // 0 and -1 both switch to the backup size; with an empty table and 7 backup entries, the
        // result is 7.
        if (count == 0L || count == -1L) {
            count = FeedbackBackup.instance.buildFeedbacks().size.toLong()
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegFeedbackDao countOf backup dao"))
        }
        return count
    }

    override fun queryForAll(): List<Feedback> {
        var list: List<Feedback>? = null
        var count: Int
        try {
            list = super.queryForAll()
            count = list!!.size
        } catch (e: SQLException) {
            count = -1
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegFeedbackDao queryForAll " + e.message, e.cause))
        }

        // This branch is also reached after a failure, when list is still null, so here the backup
        // list is the only source of the non-null return below.
        if (count == 0 || count == -1) {
            list = FeedbackBackup.instance.buildFeedbacks()
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegFeedbackDao queryForAll backup dao"))
        }
        return list!!
    }

    override fun queryForEq(fieldName: String, value: Any): List<Feedback> {
        var results: MutableList<Feedback>? = null
        var count: Int
        try {
            results = super.queryForEq(fieldName, value)
            // If this count throws after the query succeeded, results keeps the database rows and
            // the catch still sends control into the fallback.
            count = countOf(true).toInt()
        } catch (e: SQLException) {
            count = -1
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegFeedbackDao queryForEq " + e.message, e.cause))
        }

        if (count == 0 || count == -1) {
            val hbies = FeedbackBackup.instance.buildFeedbacks()
            for (ele in hbies) {
                var flag = false

                // Only the upper-case names LABEL and VALUE are matched. LABEL compares with value
                // as given, while VALUE compares with value.toString(), so a non-String argument
                // is matched by its text.
                when (fieldName) {
                    "LABEL" -> if (ele.LABEL == (value)) flag = true
                    "VALUE" -> if (ele.VALUE == (value.toString())) flag = true
                }
                if (flag) {
                    if (results == null) results = ArrayList()
                    results.add(ele)
                }
            }
            JS.getInstance().factory.crashReporter.logException(Exception("ExampleDBException: CustomRegFeedbackDao queryForEq backup dao"))
        }
        // A null results, left when the query failed and nothing in the backup matched, becomes an
        // empty list.
        return results ?: ArrayList()
    }

}
