/*
 * Wraps the ORMLite data access object for Income so that reads still answer when the table is
 * empty or a query throws. countOf, queryForAll and queryForEq each try the database first. On an
 * SQLException or an empty table they log through crashReporter and serve the list from
 * IncomeBackup.getInstance.getIncomes() instead. queryForEq calls countOf(true) to get the raw
 * table size, so its choice to fall back rests on the whole table rather than on the matched rows.
 * The class declares no fields of its own.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.IncomeBackup
import com.telmelia.android.models.Income
import java.sql.SQLException

class CustomRegIncomeDao : BaseDaoImpl<Income, String> {

    /**
     * Each constructor only forwards to BaseDaoImpl. This one fixes the data class to Income, and
     * the others take the class or a table config from the caller.
     */
    @Throws(SQLException::class)
    constructor(source: ConnectionSource?) : super(source, Income::class.java) {
    }

    @Throws(SQLException::class)
    constructor(source: ConnectionSource?, dataClass: Class<Income>?) : super(source, dataClass) {
    }

    @Throws(SQLException::class)
    constructor(dataClass: Class<Income>?) : super(dataClass) {
    }

    @Throws(SQLException::class)
    constructor(source: ConnectionSource?, config: DatabaseTableConfig<Income>?) : super(source, config) {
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
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegIncomeDao countOf ${e.message}",e.cause))
            // -1 marks a failed count, so the check below treats a failure and an empty table the
            // same way.
            count=-1
        }
        // an empty or unreadable table is answered from the backup list
        if (count==0L||count==-1L){
            // Example: a table of 0 rows with a backup list of 8 incomes returns 8; if the backup
            // list is empty too, 0 is returned.
            count= IncomeBackup.getInstance.getIncomes().size.toLong()
            // Logged on every fallback, not only after an exception, so empty-table reads are
            // reported as well.
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegIncomeDao countOf backup dao"))
        }
        return count;

    }

    override fun queryForAll(): MutableList<Income>? {
        var result: MutableList<Income>? = null
        // memberCount stays -1 when super.queryForAll throws, so the fallback below covers both a
        // failed read and an empty one.
        var memberCount = -1
        try {
            result = super.queryForAll()
            memberCount = result!!.size
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegIncomeDao queryForAll ${e.message}",e.cause))
        }
        if (memberCount==0||memberCount==-1){
            result=IncomeBackup.getInstance.getIncomes()
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegIncomeDao queryForAll backup dao"))
        }
        // On the fallback path this is whatever list the backup returns, and the !! throws
        // NullPointerException if that is null.
        return result!!
    }

    /**
     * Returns the database matches unless the query throws or the table has no rows at all; only
     * then does it filter the backup list, keyed by column name. A non-empty table with no
     * matching rows returns the empty database list without any fallback.
     */
    override fun queryForEq(fieldName: String, value: Any): MutableList<Income>? {

        var mIncomeList :MutableList<Income>? = null
        var count = -1
        try {
            mIncomeList = super.queryForEq(fieldName, value)
            // countOf(true) counts every row, not the matches, and can throw; a throw lands in the
            // catch while mIncomeList already holds the query result.
            count = countOf(true).toInt()
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegIncomeDao queryForEq ${e.message}",e.cause))
            count=-1
        }
        // Backup matches are appended to mIncomeList, which may already hold the database result:
        // an empty list when the table is empty, or real rows when only the count failed.
        if (count==0||count==-1){
            for (income in IncomeBackup.getInstance.getIncomes()) {
                var isAdd = false
                if ("id".equals(fieldName)) {
                    // Numeric fields convert value through toString().toInt(), so 25 and "25" both
                    // match an id of 25, and a non-numeric value throws NumberFormatException
                    // outside the try.
                    if (income.id == value.toString().toInt()) {
                        isAdd = true
                    }
                } else if ("label".equals(fieldName)) {
                    // Text fields compare value with == as given, so only an equal object of the
                    // same type matches.
                    if (income.label == value) {
                        isAdd = true
                    }
                } else if ("value".equals(fieldName)) {
                    if (income.value == value.toString().toInt()) {
                        isAdd = true
                    }
                } else if ("type".equals(fieldName)) {
                    if (income.type == value) {
                        isAdd = true
                    }
                } else if ("min_label".equals(fieldName)) {
                    if (income.minLabel == value) {
                        isAdd = true
                    }
                }

                // This chain is tested separately from the first. Because fieldName can equal only
                // one key, at most one comparison sets isAdd, and an unknown fieldName matches
                // nothing.
                if ("min_value".equals(fieldName)) {
                    // Both sides are compared as strings ignoring case, so a minValue of 100
                    // matches either value 100 or "100".
                    if (income.minValue.toString().equals(value.toString(), ignoreCase = true)) {
                        isAdd = true
                    }
                } else if ("max_label".equals(fieldName)) {
                    if (income.maxLabel == value) {
                        isAdd = true
                    }
                } else if ("max_value".equals(fieldName)) {
                    if (income.maxValue == value.toString().toInt()) {
                        isAdd = true
                    }
                }

                if (isAdd) {
                    if (mIncomeList == null) {
                        mIncomeList = ArrayList()
                    }
                    mIncomeList.add(income)
                }
            }
            JS.getInstance().factory.crashReporter.logException(java.lang.Exception("TelmeliaDBException: CustomRegIncomeDao queryForEq backup dao"))
        }
        // Never null: an empty list comes back when neither source produced a match.
        return mIncomeList ?: ArrayList()
    }

}
