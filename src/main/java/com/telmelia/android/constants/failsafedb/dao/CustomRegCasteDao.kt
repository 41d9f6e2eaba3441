/*
 * Wraps the ORMLite caste table so that reads fall back to the bundled CasteBackup list when the
 * table is empty or throws. Each override first asks the base DAO and treats a count of 0 or -1 as
 * the trigger. It logs the fallback to the crash reporter, then returns the backup data or filters
 * it in memory by column name. The query methods judge emptiness by the whole table's raw count
 * from countOf(true). A table that has rows but no matching row therefore returns the real,
 * possibly empty, result rather than backup data.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.stmt.PreparedQuery
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.CasteBackup
import com.telmelia.android.models.Caste
import com.telmelia.android.utils.query.QueryFilter
import java.sql.SQLException

class CustomRegCasteDao : BaseDaoImpl<Caste, String> {

    @Throws(SQLException::class)
    constructor(dataSource: ConnectionSource) : super(dataSource, Caste::class.java)

    @Throws(SQLException::class)
    constructor(clazz: Class<Caste>) : super(clazz)

    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, clazz: Class<Caste>) : super(connectionSource, clazz)

    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource,
                tableConfig: DatabaseTableConfig<Caste>) : super(connectionSource, tableConfig)

    /**
     * -1 marks a failed read; both -1 and 0 are replaced with the backup list's size, so 0 comes
     * back only when the backup list is empty too.
     */
    override fun countOf(): Long {
        var count: Long = -1
        try {
            count = super.countOf()
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCasteDao countOf " + e.message, e.cause))
        }

        // Fall back to the bundled backup data when the table is empty or unreadable
        if (count == 0L || count == -1L) {
            count = CasteBackup.getInstance().caste.size.toLong()
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCasteDao countOf backup dao"))
        }
        return count
    }

    /**
     * true gives the raw table count and lets SQLException escape to the caller; false delegates
     * to the overridden countOf with its backup fallback. The query methods pass true so that an
     * unreadable table lands in their catch blocks.
     */
    @Throws(SQLException::class)
    fun countOf(withOldCount: Boolean): Long {
        if (withOldCount) {
            return super.countOf()
        } else {
            return countOf()
        }
    }

    override fun queryForEq(fieldName: String, value: Any): List<Caste> {
        var castes: MutableList<Caste>? = null
        var count: Int
        try {
            castes = super.queryForEq(fieldName, value)
            count = countOf(true).toInt()
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCasteDao queryForEq " + e.message, e.cause))
            count = -1
        }

        // The in-memory filter compares one column by exact equality; value must be an Int for id,
        // parent and value and a String for label, or the cast throws. Any other field name
        // matches nothing and gives an empty list.
        if (count == 0 || count == -1) {
            val cs = CasteBackup.getInstance().caste
            var flag: Boolean
            for (caste in cs) {
                flag = false
                if ("id" == fieldName) {
                    if (caste.id == value as Int) {
                        flag = true
                    }
                } else if ("label" == fieldName) {
                    if (caste.label == value as String) {
                        flag = true
                    }
                } else if ("parent" == fieldName) {
                    if (caste.parent == value as Int) {
                        flag = true
                    }
                } else if ("value" == fieldName) {
                    if (caste.value == value as Int) {
                        flag = true
                    }
                }
                if (flag) {
                    // castes is null only when the base query itself threw; otherwise backup
                    // matches are appended to the list it returned.
                    if (castes == null) {
                        castes = ArrayList()
                    }
                    castes.add(caste)
                }
            }
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCasteDao queryForEq backup dao"))
        }
        return castes ?: ArrayList()
    }

    override fun queryForAll(): List<Caste> {
        var castes: MutableList<Caste>? = null
        var count: Int
        try {
            castes = super.queryForAll()
            count = castes.size
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCasteDao queryForAll " + e.message, e.cause))
            count = -1
        }

        // Here emptiness is the size of the returned list itself, so an empty table or a failed
        // read swaps in the whole backup list unfiltered.
        if (count == 0 || count == -1) {
            castes = CasteBackup.getInstance().caste
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCasteDao queryForAll backup dao"))
        }
        return castes!!
    }

    override fun query(preparedQuery: PreparedQuery<Caste>): List<Caste> {
        var castes: MutableList<Caste>? = null
        var count: Int
        try {
            castes = super.query(preparedQuery)
            count = countOf(true).toInt()
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCasteDao query " + e.message, e.cause))
            count = -1
        }

        if (count == 0 || count == -1) {
            try {
                // The prepared statement's SQL is parsed, and getWhereClause's result is compared
                // with the column names id, label, parent and value. containsValue is then asked
                // about each backup caste's value in that column, converted to a string, and
                // matching castes are kept.
                val queryFilter = QueryFilter(preparedQuery.statement)
                queryFilter.parse()
                val whereClause = queryFilter.getWhereClause()
                val caste_list = CasteBackup.getInstance().caste
                var condition: Boolean
                for (caste in caste_list) {
                    condition = false
                    if ("id" == whereClause) {
                        if (queryFilter.containsValue(caste.id.toString())) {
                            condition = true
                        }
                    } else if ("label" == whereClause) {
                        // label is asserted non-null here, so a backup caste without a label
                        // throws when the where column is label.
                        if (queryFilter.containsValue(caste.label!!)) {
                            condition = true
                        }
                    } else if ("parent" == whereClause) {
                        if (queryFilter.containsValue(caste.parent.toString())) {
                            condition = true
                        }
                    } else if ("value" == whereClause) {
                        if (queryFilter.containsValue(caste.value.toString())) {
                            condition = true
                        }
                    }
                    if (condition) {
                        if (castes == null) {
                            castes = ArrayList()
                        }
                        castes.add(caste)
                    }
                }
                JS.getInstance().factory.crashReporter.logException(
                        Exception("TelmeliaDBException: CustomRegCasteDao query backup dao"))
            } catch (backupError: SQLException) {
                JS.getInstance().factory.crashReporter.logException(
                        Exception("TelmeliaDBException: CustomRegCasteDao query backup fail " + backupError.message, backupError.cause))
            }

        }
        return castes ?: ArrayList()
    }
}
