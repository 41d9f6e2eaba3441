/*
 * Reads SubcasteCasteEquivalent rows through ORMLite, with queryForAll and queryForEq falling back
 * to the in-memory list from SubcasteCasteEquivalentStore when the table is empty or a read throws
 * SQLException. Unlike the query methods, countOf has no backup: it returns the table count, or -1
 * after logging a failure. queryForEq uses the raw table count from countOf(true) to decide
 * whether to search the backup list. Failures and each switch to the backup are logged through the
 * crash reporter from JS.requireInstance().
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.SubcasteCasteEquivalentStore
import com.telmelia.android.models.SubcasteCasteEquivalent
import java.sql.SQLException
import java.util.ArrayList

class CustomRegSubcasteCasteEquivalentDao : BaseDaoImpl<SubcasteCasteEquivalent, String> {

    /**
     * This constructor fixes the class to SubcasteCasteEquivalent; the others pass the given class
     * or config straight to BaseDaoImpl.
     */
    constructor(source: ConnectionSource) : super(source, SubcasteCasteEquivalent::class.java)

    constructor(dataClass: Class<SubcasteCasteEquivalent>) : super(dataClass)

    constructor(source: ConnectionSource, dataClass: Class<SubcasteCasteEquivalent>) : super(source, dataClass)

    constructor(source: ConnectionSource, config: DatabaseTableConfig<SubcasteCasteEquivalent>) : super(source, config)

    override fun countOf(): Long {
        var count: Long
        try {
            count = super.countOf()
        } catch (e: SQLException) {
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegSubcasteCasteEquivalentDao countOf " + e.message, e.cause))
            count = -1
        }

        // Callers must handle -1 here, and 0 means the table itself is empty, since no backup size
        // is substituted.
        return count
    }

    // true counts the database table only, false goes through countOf()
    fun countOf(isFirstTry: Boolean): Long {
        return if (isFirstTry) {
            super.countOf()
        } else {
            countOf()
        }
    }

     /**
      * Passes straight to the superclass, so an empty table or an SQLException gets no backup
      * here.
      */
     override fun queryForMatching(matchObj: SubcasteCasteEquivalent): List<SubcasteCasteEquivalent> {
        return super.queryForMatching(matchObj)
    }

    override fun queryForAll(): List<SubcasteCasteEquivalent> {
        var ret: List<SubcasteCasteEquivalent>? = null
        var count: Int
        try {
            ret = super.queryForAll()
            count = ret!!.size
        } catch (e: SQLException) {
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegSubcasteCasteEquivalentDao queryForAll " + e.message, e.cause))
            count = -1
        }

        // Example: a read that throws sets count to -1, and the result becomes the full backup
        // list.
        if (count == 0 || count == -1) {
            //backup dao
            ret = SubcasteCasteEquivalentStore.getInstance().getEquivalents()
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegSubcasteCasteEquivalentDao queryForAll backup dao"))
        }
        return ret!!
    }

    override fun queryForEq(fieldName: String, value: Any): List<SubcasteCasteEquivalent> {
        var ret: MutableList<SubcasteCasteEquivalent>? = null
        var count: Int
        try {
            ret = super.queryForEq(fieldName, value) as MutableList<SubcasteCasteEquivalent>
            // This counts the whole table, not the matches, so a filled table with no match gives
            // an empty list.
            count = countOf(true).toInt()
        } catch (e: SQLException) {
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegSubcasteCasteEquivalentDao queryForEq " + e.message, e.cause))
            count = -1
        }

        if (count == 0 || count == -1) {
            //backup dao
            val subcasteEquivalent = SubcasteCasteEquivalentStore.getInstance().getEquivalents()
            for (equivalent in subcasteEquivalent) {
                var flag = false
                if ("id" == fieldName) {
                    // id compares the argument's text as a number, so 7 and "7" both match;
                    // subcasteValue compares text, so 7 matches a value of "7".
                    if (equivalent.id== value.toString().toInt()) {
                        flag = true
                    }
                } else if ("subcasteLabel" == fieldName) {
                    // The field names subcasteLabel and subcasteValue map to the label and value
                    // properties; subcasteLabel needs a String argument, or the cast throws
                    // ClassCastException.
                    if (equivalent.label == value as String) {
                        flag = true
                    }
                } else if ("subcasteValue" == fieldName) {
                    if (equivalent.value == value.toString()) {
                        flag = true
                    }
                }
                if (flag) {
                    if (ret == null) ret = ArrayList()
                    ret.add(equivalent)
                }
            }
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegSubcasteCasteEquivalentDao queryForEq backup dao"))
        }
        return ret ?: ArrayList<SubcasteCasteEquivalent>()
    }
}
