/*
 * Wraps the ORMLite DAO for EmployedInOccMapping rows so that reads fall back to
 * EmployedInOccMappingBackup's mappings when the table is empty or a query throws SQLException.
 * Every read tries the database first, then substitutes or filters the backup and reports that to
 * the crash reporter. The backup is only read. In the backup, queryForEq only understands the KEY
 * field and matches it without regard to case, unlike the search DAOs.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.EmployedInOccMappingBackup
import com.telmelia.android.models.EmployedInOccMapping
import java.sql.SQLException

/**
 * Keyed by String; inherited operations other than the three reads below keep plain BaseDaoImpl
 * behaviour.
 */
class EmployedInMappingDao : BaseDaoImpl<EmployedInOccMapping, String> {

    /**
     * Binds the DAO to EmployedInOccMapping; the other constructors pass through to BaseDaoImpl.
     */
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource) : super(connectionSource, EmployedInOccMapping::class.java)
    @Throws(SQLException::class)
    constructor(clazz: Class<EmployedInOccMapping>?) : super(clazz)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, clazz: Class<EmployedInOccMapping>?) : super(connectionSource, clazz)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<EmployedInOccMapping>) : super(connectionSource, tableConfig)

    /**
     * Returns the table row count, or the number of backup mappings when that count is 0 or the
     * query threw; for example, 0 rows and 25 backup mappings give 25.
     */
    override fun countOf(): Long {
        var tempCount: Long = 0
        try {
            tempCount = super.countOf()
        } catch (e: SQLException) {
            // The logged exception holds the SQLException's message and cause; -1 marks the
            // failure.
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: EmployedInMappingDao countOf " + e.message, e.cause))
            tempCount = -1
        }

        // Both an empty table and an error reach this branch, so counting an empty table files a
        // crash report each time.
        if (tempCount == 0L || tempCount == -1L) {
            tempCount = EmployedInOccMappingBackup.instance.getMappings().size.toLong()
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: EmployedInMappingDao countOf backup dao"))
        }
        return tempCount
    }

    @Throws(SQLException::class)
    fun countOf(fromDb: Boolean): Long {
        return if (fromDb) super.countOf() else countOf()
    }

    /**
     * Returns all rows, or the whole backup mapping list when the table is empty or the query
     * failed; the !! requires the backup to supply a list.
     */
    override fun queryForAll(): List<EmployedInOccMapping> {
        var mappings: List<EmployedInOccMapping>? = null
        var tempSize: Int
        try {
            mappings = super.queryForAll()
            tempSize = mappings.size
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: EmployedInMappingDao queryForAll " + e.message, e.cause))
            tempSize = -1
        }

        if (tempSize == 0 || tempSize == -1) {
            mappings = EmployedInOccMappingBackup.instance.getMappings()
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: EmployedInMappingDao queryForAll backup dao"))
        }
        return mappings!!
    }

    /**
     * Whether to use the backup depends on the total table count from countOf(true), not on
     * matches, so a populated table without a match returns the empty database list. For an empty
     * or failing table, matching backup mappings are appended to the list the database query
     * returned, or to a new list if it threw.
     */
    override fun queryForEq(fieldName: String, value: Any): List<EmployedInOccMapping> {
        var mappings: MutableList<EmployedInOccMapping>? = null
        var tempcount: Int
        try {
            mappings = super.queryForEq(fieldName, value)
            tempcount = countOf(true).toInt()
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: EmployedInMappingDao queryForEq " + e.message, e.cause))
            tempcount = -1
        }

        if (tempcount == 0 || tempcount == -1) {
            employee_mapping@ for (employedInOccMapping in EmployedInOccMappingBackup.instance.getMappings()) {
                var isEqualsTo = false
                // Only KEY is matched against the backup; any other field name adds nothing but
                // still files the crash report.
                if ("KEY" == fieldName) {
                    // value is turned into text with toString and compared ignoring case, so "abc"
                    // matches a key "ABC" and any value type is accepted.
                    if (employedInOccMapping.key.equals(value.toString(), ignoreCase = true)) {
                        isEqualsTo = true
                    }
                }
                if (isEqualsTo) {
                    if (mappings == null) {
                        mappings = ArrayList<EmployedInOccMapping>()
                    }
                    mappings.add(employedInOccMapping)
                }

            }
            JS.getInstance().factory.crashReporter.logException(Exception("TelmeliaDBException: EmployedInMappingDao queryForEq backup dao"))
        }

        // Never null: falls back to an empty list.
        return mappings ?: ArrayList<EmployedInOccMapping>()

    }


}
