/*
 * Reads State rows through ORMLite and uses the in-memory list from StateBackup when the table is
 * empty or a read throws SQLException. countOf, queryForAll and queryForEq call the superclass
 * first, record a failure as the count -1, and switch to the backup when the count is 0 or -1.
 * Each failure and each switch is logged through the crash reporter from JS.requireInstance().
 * queryForEq rebuilds the equality filter by hand for the backup rows.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.StateBackup
import com.telmelia.android.models.State
import java.sql.SQLException
import java.util.ArrayList

class CustomRegStateDao : BaseDaoImpl<State, String> {
    constructor(source: ConnectionSource) : super(source, State::class.java)

    override fun countOf(): Long {

        var count: Long
        try {
            count = super.countOf()
        } catch (e: SQLException) {
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegStateDao countOf " + e.message, e.cause))
            count = -1
        }

        // Example: a table with 40 rows returns 40 untouched; only 0 or the failure marker -1
        // pulls the size from the backup.
        if (count == 0L || count == -1L) {
            //backup dao
            count = StateBackup.getInstance().getStates().size.toLong()
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegStateDao countOf backup dao"))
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

    /**
     * These constructors pass the given class or table config straight to BaseDaoImpl, while the
     * first one fixes the class to State.
     */
    constructor(dataClass: Class<State>) : super(dataClass)

    constructor(source: ConnectionSource, dataClass: Class<State>) : super(source, dataClass)

    constructor(source: ConnectionSource, config: DatabaseTableConfig<State>) : super(source, config)

    override fun queryForEq(fieldName: String, value: Any): List<State> {

        var ret: MutableList<State>? = null
        var count: Int
        try {
            ret = super.queryForEq(fieldName, value) as MutableList<State>
            // The count covers the whole table, so a filled table with no match returns an empty
            // list and the backup is not searched.
            count = countOf(true).toInt()
        } catch (e: SQLException) {
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegStateDao queryForEq " + e.message, e.cause))
            count = -1
        }

        if (count == 0 || count == -1) {
            //backup dao
            val states = StateBackup.getInstance().getStates()
            for (state in states) {
                var flag = false
                // _id is compared as a number through the argument's text, so a non-numeric value
                // throws NumberFormatException.
                if ("_id" == fieldName) {
                    if (state.id == value.toString().toInt()) {
                        flag = true
                    }
                } else if ("label" == fieldName) {
                    // label, value and STATE_ID compare against the argument cast to String, so
                    // any other argument type throws ClassCastException.
                    if (state.label == value as String) {
                        flag = true
                    }
                } else if ("value" == fieldName) {
                    if (state.value == value as String) {
                        flag = true
                    }
                } else if ("STATE_ID" == fieldName) {
                    if (state.state_id == value as String) {
                        flag = true
                    }
                }
                if (flag) {
                    if (ret == null) ret = ArrayList()
                    ret.add(state)
                }
            }
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegStateDao queryForEq backup dao"))
        }
        // When nothing matched and the superclass query threw, an empty list comes back rather
        // than null.
        return ret ?: ArrayList()

    }

    override fun queryForAll(): List<State> {
        var ret: List<State>? = null
        var count: Int
        try {
            ret = super.queryForAll()
            count = ret!!.size
        } catch (e: SQLException) {
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegStateDao queryForAll " + e.message, e.cause))
            count = -1
        }

        if (count == 0 || count == -1) {
            //backup dao
            ret = StateBackup.getInstance().getStates()
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegStateDao queryForAll backup dao"))
        }
        return ret!!
    }
}
