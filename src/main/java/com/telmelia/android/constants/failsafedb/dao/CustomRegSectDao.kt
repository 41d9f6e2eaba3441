/*
 * Reads Sect rows through ORMLite and serves the in-memory list from SectBackup instead when the
 * table is empty or a read throws SQLException. Each override calls the superclass, records a
 * failure as the count -1, and treats 0 or -1 as the trigger for the backup path. Both the failure
 * and the switch are logged through the crash reporter reached via JS.requireInstance(). The
 * backup path of queryForEq filters by label, value or parent by hand.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.SectBackup
import com.telmelia.android.models.Sect
import java.sql.SQLException
import java.util.ArrayList

class CustomRegSectDao : BaseDaoImpl<Sect, Int> {
    /**
     * This constructor fixes the data class to Sect; the others hand the given class or table
     * config straight to BaseDaoImpl.
     */
    constructor(source: ConnectionSource) : super(source, Sect::class.java)

    constructor(dataClass: Class<Sect>) : super(dataClass)

    constructor(source: ConnectionSource, dataClass: Class<Sect>) : super(source, dataClass)

    constructor(source: ConnectionSource, config: DatabaseTableConfig<Sect>) : super(source, config)

    override fun countOf(): Long {
        var count: Long
        try {
            count = super.countOf()
        } catch (e: SQLException) {
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegSectDao countOf " + e.message, e.cause))
            count = -1
        }

        // Example: if super.countOf() throws, count becomes -1, and a backup of 8 sects makes the
        // result 8.
        if (count == 0L || count == -1L) {
            //backup dao
            count = SectBackup.getInstance().getSects().size.toLong()
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegSectDao countOf backup dao"))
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

    override fun queryForAll(): List<Sect> {
        var ret: List<Sect>? = null
        var count: Int

        try {
            ret = super.queryForAll()
            count = ret!!.size
        } catch (e: SQLException) {
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegSectDao queryForAll " + e.message, e.cause))
            count = -1
        }

        // An empty table is treated like a failed read, so the whole result then comes from the
        // backup list.
        if (count == 0 || count == -1) {
            //backup dao
            ret = SectBackup.getInstance().getSects()
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegSectDao queryForAll backup dao"))
        }
        return ret!!
    }

    override fun queryForEq(fieldName: String, value: Any): List<Sect> {
        var ret: MutableList<Sect>? = null
        var count: Int
        try {
            ret = super.queryForEq(fieldName, value) as MutableList<Sect>
            // The table count decides the fallback; if this count throws after the query worked,
            // the backup matches are appended to the rows already in ret.
            count = countOf(true).toInt()
        } catch (e: SQLException) {
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegSectDao queryForEq " + e.message, e.cause))
            count = -1
        }

        if (count == 0 || count == -1) {
            //backup dao
            val sects = SectBackup.getInstance().getSects()
            for (sect in sects) {
                var flag = false
                if ("label" == fieldName) {
                    // label needs a String argument; any other type makes the cast throw
                    // ClassCastException.
                    if (sect.label == value as String) {
                        flag = true
                    }
                } else if ("value" == fieldName) {
                    // value and parent compare through the argument's text, so 5 and "5" both
                    // match 5.
                    if (sect.value == value.toString().toInt()) {
                        flag = true
                    }
                } else if ("parent" == fieldName) {
                    if (sect.parent == value.toString().toInt()) {
                        flag = true
                    }
                }
                if (flag) {
                    if (ret == null) ret = ArrayList()
                    ret.add(sect)
                }
            }
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegSectDao queryForEq backup dao"))
        }
        return ret ?: ArrayList()
    }
}
