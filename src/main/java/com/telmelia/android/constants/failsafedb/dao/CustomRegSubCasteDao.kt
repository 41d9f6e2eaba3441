/*
 * Reads SubCaste rows through ORMLite and, when the table is empty or a read throws SQLException,
 * serves rows from the in-memory list of SubCasteBackup. countOf, queryForAll, query and
 * queryForEq all try the superclass first, record a failure as the count -1, and take the backup
 * path when the count is 0 or -1. query has no field name to match on, so it builds a QueryFilter
 * from the prepared statement's SQL and tests each backup row against it. Failures and each use of
 * the backup are logged through the crash reporter from JS.requireInstance().
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.stmt.PreparedQuery
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.SubCasteBackup
import com.telmelia.android.models.SubCaste
import com.telmelia.android.utils.query.QueryFilter
import java.sql.SQLException
import java.util.ArrayList

class CustomRegSubCasteDao : BaseDaoImpl<SubCaste, String> {

    /**
     * This constructor fixes the class to SubCaste; the others pass the given class or table
     * config to BaseDaoImpl unchanged.
     */
    constructor(source: ConnectionSource) : super(source, SubCaste::class.java)

    constructor(dataClass: Class<SubCaste>) : super(dataClass)

    constructor(source: ConnectionSource, dataClass: Class<SubCaste>) : super(source, dataClass)

    constructor(source: ConnectionSource, config: DatabaseTableConfig<SubCaste>) : super(source, config)

    override fun countOf(): Long {
        var count: Long
        try {
            count = super.countOf()
        } catch (e: SQLException) {
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegSubCasteDao queryForAll " + e.message, e.cause))
            count = -1
        }

        // Example: an empty table gives 0, so a backup of 30 subcastes makes the result 30.
        if (count == 0L || count == -1L) {
            //backup dao
            count = SubCasteBackup.getInstance.getSubCastes().size.toLong()
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegSubCasteDao queryForAll backup dao"))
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

    override fun queryForAll(): List<SubCaste> {
        var ret: List<SubCaste>? = null
        var count: Int
        try {
            ret = super.queryForAll()
            count = ret!!.size
        } catch (e: SQLException) {
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegSubCasteDao queryForAll " + e.message, e.cause))
            count = -1
        }

        // An empty table is handled like a failed read, and the whole result comes from the
        // backup.
        if (count == 0 || count == -1) {
            //backup dao
            ret = SubCasteBackup.getInstance.getSubCastes()
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegSubCasteDao queryForAll backup dao"))
        }
        return ret!!
    }

    override fun query(preparedQuery: PreparedQuery<SubCaste>): List<SubCaste> {
        var ret: MutableList<SubCaste>? = null
        var count: Int
        try {
            ret = super.query(preparedQuery) as MutableList<SubCaste>
            // This counts the whole table, so the backup is searched only when the table is empty
            // or a call threw, not when the query merely matched nothing.
            count = countOf(true).toInt()
        } catch (e: SQLException) {
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegSubCasteDao query " + e.message, e.cause))
            count = -1
        }

        if (count == 0 || count == -1) {
            // This inner try catches SQLException raised while the filter is built from the
            // statement and applied; it is logged, and whatever ret holds so far is returned.
            try {
                //backup dao
                //the where clause is parsed out of the prepared query's sql statement
                val filter = QueryFilter(preparedQuery.statement)
                filter.parse()
                // The key picks which SubCaste field is tested, and containsValue is called with
                // that field's text, so id, parent and value are matched as strings.
                val key = filter.getWhereClause() //key of the where clause
                val subcastes = SubCasteBackup.getInstance.getSubCastes()
                for (subCaste in subcastes) {
                    var flag = false
                    if ("id" == key) {
                        if (filter.containsValue(subCaste.id.toString())) {
                            flag = true
                        }
                    } else if ("label" == key) {
                        // Backup rows need a non-null label here, since !! throws
                        // NullPointerException otherwise.
                        if (filter.containsValue(subCaste.label!!)) {
                            flag = true
                        }
                    } else if ("parent" == key) {
                        if (filter.containsValue(subCaste.parent.toString())) {
                            flag = true
                        }
                    } else if ("value" == key) {
                        if (filter.containsValue(subCaste.value.toString())) {
                            flag = true
                        }
                    }
                    if (flag) {
                        if (ret == null) ret = ArrayList()
                        ret.add(subCaste)
                    }
                }
                JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegSubCasteDao query backup dao"))
            } catch (e: SQLException) {
                JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegSubCasteDao backup dao fail " + e.message, e.cause))
            }

        }

        return ret ?: ArrayList()
    }

    override fun queryForEq(fieldName: String, value: Any): List<SubCaste> {
        var ret: MutableList<SubCaste>? = null
        var count: Int
        try {
            ret = super.queryForEq(fieldName, value) as MutableList<SubCaste>
            count = countOf(true).toInt()
        } catch (e: SQLException) {
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegSubCasteDao queryForEq " + e.message, e.cause))
            count = -1
        }

        if (count == 0 || count == -1) {
            //backup dao
            val subcastes = SubCasteBackup.getInstance.getSubCastes()
            for (subCaste in subcastes) {
                var flag = false
                if ("id" == fieldName) {
                    // id, parent and value cast the argument to Int, so a String such as "5"
                    // throws ClassCastException; label needs a String.
                    if (subCaste.id == value as Int) {
                        flag = true
                    }
                } else if ("label" == fieldName) {
                    if (subCaste.label == value as String) {
                        flag = true
                    }
                } else if ("parent" == fieldName) {
                    if (subCaste.parent == value as Int) {
                        flag = true
                    }
                } else if ("value" == fieldName) {
                    if (subCaste.value == value as Int) {
                        flag = true
                    }
                }
                if (flag) {
                    if (ret == null) ret = ArrayList()
                    ret.add(subCaste)
                }
            }
            JS.requireInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: CustomRegSubCasteDao queryForEq backup dao"))
        }

        // When nothing matched and the superclass query threw, an empty list is returned, not
        // null.
        return ret ?: ArrayList()
    }
}
