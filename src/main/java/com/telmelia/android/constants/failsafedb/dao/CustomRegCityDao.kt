/*
 * Applies the same fallback pattern to the city table, backed by RegCityBackup. The base DAO is
 * tried first, and the bundled list is used when the table's count is 0 or the read throws. Each
 * fallback is reported to the crash reporter. queryForEq filters the backup in memory by one of
 * six column names. queryForAll returns the whole backup list when the table yields nothing.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.RegCityBackup
import com.telmelia.android.models.City
import java.sql.SQLException

class CustomRegCityDao : BaseDaoImpl<City, String> {

    @Throws(SQLException::class)
    constructor(dataSource: ConnectionSource) : super(dataSource, City::class.java)

    @Throws(SQLException::class)
    constructor(dataClass: Class<City>) : super(dataClass)

    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, dataClass: Class<City>) : super(connectionSource, dataClass)

    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource,
                tableConfig: DatabaseTableConfig<City>) : super(connectionSource, tableConfig)

    /**
     * A failed read leaves -1, which, like 0, is replaced by the backup city count.
     */
    override fun countOf(): Long {
        var count: Long = -1
        try {
            count = super.countOf()
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCityDao countOf " + e.message, e.cause))
        }

        // Fall back to the bundled backup data when the table is empty or unreadable
        if (count == 0L || count == -1L) {
            val regcities = RegCityBackup.getInstance()
            count = regcities.cities.size.toLong()
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCityDao countOf backup dao"))
        }
        return count
    }

    /**
     * true returns the raw table count and may throw; false uses the overridden countOf with its
     * backup fallback.
     */
    @Throws(SQLException::class)
    fun countOf(withOldCount: Boolean): Long {
        if (withOldCount) {
            return super.countOf()
        } else {
            return countOf()
        }
    }

    override fun queryForEq(fieldName: String, value: Any): List<City> {
        var cities: MutableList<City>? = null
        var count: Int
        try {
            cities = super.queryForEq(fieldName, value)
            count = countOf(true).toInt()
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCityDao queryForEq " + e.message, e.cause))
            count = -1
        }

        // The fallback depends on the whole table's raw count, not on how many rows matched, so an
        // unmatched query on a filled table returns an empty list.
        if (count == 0 || count == -1) {
            val regcities = RegCityBackup.getInstance()
            val city_list = regcities.cities
            var condition: Boolean
            for (city in city_list) {
                condition = false
                if ("id" == fieldName) {
                    // id accepts an Int or a numeric string because the value is parsed from its
                    // text. Example: both "42" and 42 match city id 42, and a non-numeric value
                    // throws NumberFormatException.
                    val intId = Integer.valueOf(value.toString())
                    if (intId != null && city.id == intId!!) {
                        condition = true
                    }
                } else if ("label" == fieldName) {
                    // label, value, state and country_code need a String value or the cast throws;
                    // hide_on_dpp_search is parsed from text like id, and unrecognised names match
                    // nothing.
                    if (city.label == value as String) {
                        condition = true
                    }
                } else if ("value" == fieldName) {
                    if (city.value == value as String) {
                        condition = true
                    }
                } else if ("state" == fieldName) {
                    if (city.state == value as String) {
                        condition = true
                    }
                } else if ("country_code" == fieldName) {
                    if (city.countryCode == value as String) {
                        condition = true
                    }
                } else if ("hide_on_dpp_search" == fieldName) {
                    if (city.hideOnDppSearch == Integer.parseInt(value.toString())) {
                        condition = true
                    }
                }
                if (condition) {
                    // cities is null only when the base query threw; otherwise matches are
                    // appended to the base result.
                    if (cities == null) {
                        cities = ArrayList()
                    }
                    cities.add(city)
                }
            }
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCityDao queryForEq backup dao"))
        }
        return cities ?: ArrayList()
    }

    override fun queryForAll(): List<City> {
        var cities: MutableList<City>? = null
        var count: Int
        try {
            cities = super.queryForAll()
            count = cities.size
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCityDao queryForAll " + e.message, e.cause))
            count = -1
        }

        // The trigger here is the returned list's own size, so an empty table or a failed read
        // returns the entire backup list.
        if (count == 0 || count == -1) {
            val regcities = RegCityBackup.getInstance()
            cities = regcities.cities
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCityDao queryForAll backup dao"))
        }
        return cities!!
    }
}
