package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.stmt.PreparedQuery
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.CountryBackup
import com.telmelia.android.models.Country
import com.telmelia.android.utils.query.QueryFilter
import java.sql.SQLException

/**
 * Country DAO that falls back to CountryBackup when the table is empty or cannot be read. Each
 * fallback is logged.
 */
class CustomRegCountryDao : BaseDaoImpl<Country, String> {

    @Throws(SQLException::class)
    constructor(dataSource: ConnectionSource) : super(dataSource, Country::class.java)

    @Throws(SQLException::class)
    constructor(dataClass: Class<Country>) : super(dataClass)

    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource,
                dataClass: Class<Country>) : super(connectionSource, dataClass)

    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource,
                tableConfig: DatabaseTableConfig<Country>) : super(connectionSource, tableConfig)

    override fun countOf(): Long {
        // -1 marks a failed read, and the check below treats it like an empty table.
        var count: Long = -1
        try {
            count = super.countOf()
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCountryDao countOf " + e.message, e.cause))
        }

        // Fall back to the bundled backup data when the table is empty or unreadable
        if (count == 0L || count == -1L) {
            count = CountryBackup.getInstance().getCountries().size.toLong()
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCountryDao countOf backup dao"))
        }
        return count
    }

    @Throws(SQLException::class)
    fun countOf(withOldCount: Boolean): Long {
        if (withOldCount) {
            return super.countOf()
        } else {
            return countOf()
        }
    }

    override fun queryForAll(): List<Country> {
        var countries: MutableList<Country>? = null
        var count: Int
        try {
            countries = super.queryForAll()
            count = countries.size
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCountryDao queryForAll " + e.message, e.cause))
            count = -1
        }

        // Decided by the result size itself; the backup list is then returned whole, unfiltered.
        if (count == 0 || count == -1) {
            countries = CountryBackup.getInstance().getCountries()
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCountryDao queryForAll backup dao"))
        }
        return countries!!
    }

    override fun queryForEq(fieldName: String, value: Any): List<Country> {
        var countries: MutableList<Country>? = null
        var count: Int
        try {
            countries = super.queryForEq(fieldName, value)
            // Whole-table count, not match count. A filled table with no match returns the empty
            // result without consulting the backup.
            count = countOf(true).toInt()
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCountryDao queryForEq " + e.message, e.cause))
            count = -1
        }

        if (count == 0 || count == -1) {
            val countries_list = CountryBackup.getInstance().getCountries()
            var condition: Boolean
            for (country in countries_list) {
                condition = false
                // Only id, label, value and isd_code are recognised. id and value are parsed from
                // value's text, so 44 and "44" both match, and non-numeric text throws
                // NumberFormatException. label and isd_code compare text.
                if ("id" == fieldName) {
                    val intId = Integer.valueOf(value.toString())
                    if (intId != null && country.id == intId!!) {
                        condition = true
                    }
                } else if ("label" == fieldName) {
                    if (country.label == value.toString()) {
                        condition = true
                    }
                } else if ("value" == fieldName) {
                    val intId = Integer.valueOf(value.toString())
                    if (intId != null && country.value == intId!!) {
                        condition = true
                    }
                } else if ("isd_code" == fieldName) {
                    if (country.isd_code == value.toString()) {
                        condition = true
                    }
                }
                if (condition) {
                    // countries is still null only after a SQLException; otherwise matches are
                    // added to the empty table result.
                    if (countries == null) {
                        countries = ArrayList()
                    }
                    countries.add(country)
                }
            }
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCountryDao queryForEq backup dao"))
        }
        return countries ?: ArrayList()
    }

    override fun query(preparedQuery: PreparedQuery<Country>): List<Country> {
        var countries: MutableList<Country>? = null
        var count: Int
        try {
            countries = super.query(preparedQuery)
            count = countOf(true).toInt()
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCountryDao query " + e.message, e.cause))
            count = -1
        }

        if (count == 0 || count == -1) {
            try {
                // Reads the where column and its values back out of the prepared statement's SQL,
                // so the backup can be filtered the same way.
                val queryFilter = QueryFilter(preparedQuery.statement)
                queryFilter.parse()
                val whereClause = queryFilter.getWhereClause()
                val countries_list = CountryBackup.getInstance().getCountries()

                var condition: Boolean
                for (country in countries_list) {
                    condition = false
                    // Only id, label, value and isd_code are recognised; other where columns match
                    // nothing. Numbers are compared as text, so id 44 matches "44".
                    if ("id" == whereClause) {

                        if (queryFilter.containsValue(country.id.toString())) {
                            condition = true
                        }
                    } else if ("label" == whereClause) {
                        if (queryFilter.containsValue(country.label)) {
                            condition = true
                        }
                    } else if ("value" == whereClause) {
                        if (queryFilter.containsValue(country.value.toString())) {
                            condition = true
                        }
                    } else if ("isd_code" == whereClause) {
                        if (queryFilter.containsValue(country.isd_code)) {
                            condition = true
                        }
                    }
                    if (condition) {
                        if (countries == null) {
                            countries = ArrayList()
                        }
                        countries.add(country)
                    }
                }
                JS.getInstance().factory.crashReporter.logException(
                        Exception("TelmeliaDBException: CustomRegCountryDao query backup dao"))
            } catch (backupError: SQLException) {
                // A statement the filter cannot parse is logged, and no backup rows are added.
                JS.getInstance().factory.crashReporter.logException(
                        Exception("TelmeliaDBException: CustomRegCountryDao query backup dao " + backupError.message, backupError.cause))
            }

        }
        return countries ?: ArrayList()
    }
}
