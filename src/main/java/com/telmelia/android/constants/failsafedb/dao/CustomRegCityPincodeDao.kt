/*
 * Applies the same fallback pattern to the city-pincode table, backed by RegCityPincodeBackup. The
 * base DAO is queried first, and the bundled list takes over when the table count is 0 or the read
 * throws. Each takeover is logged to the crash reporter. queryForEq filters the backup by id,
 * LABEL or VALUE. queryForAll hands back the whole backup list when the table returns no rows.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.activities.JS
import com.telmelia.android.backup.RegCityPincodeBackup
import com.telmelia.android.models.CityPincode
import java.sql.SQLException

class CustomRegCityPincodeDao : BaseDaoImpl<CityPincode, String> {

    @Throws(SQLException::class)
    constructor(dataSource: ConnectionSource) : super(dataSource, CityPincode::class.java)

    @Throws(SQLException::class)
    constructor(dataClass: Class<CityPincode>) : super(dataClass)

    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, dataClass: Class<CityPincode>) : super(connectionSource, dataClass)

    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource,
                tableConfig: DatabaseTableConfig<CityPincode>) : super(connectionSource, tableConfig)

    /**
     * -1 stands for a failed read; both it and 0 are replaced by the size of the backup pincode
     * list.
     */
    override fun countOf(): Long {
        var count: Long = -1
        try {
            count = super.countOf()
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCityPincodeDao countOf " + e.message, e.cause))
        }

        // Fall back to the bundled backup data when the table is empty or unreadable
        if (count == 0L || count == -1L) {
            val cityPincodes = RegCityPincodeBackup.getInstance()
            count = cityPincodes.cityPincodes.size.toLong()
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCityPincodeDao countOf backup dao"))
        }
        return count
    }

    /**
     * true returns the raw table count and lets SQLException propagate; false applies the backup
     * fallback through the overridden countOf.
     */
    @Throws(SQLException::class)
    fun countOf(withOldCount: Boolean): Long {
        if (withOldCount) {
            return super.countOf()
        } else {
            return countOf()
        }
    }

    override fun queryForEq(fieldName: String, value: Any): List<CityPincode> {
        var cityPincodes: MutableList<CityPincode>? = null
        var count: Int
        try {
            cityPincodes = super.queryForEq(fieldName, value)
            count = countOf(true).toInt()
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCityPincodeDao queryForEq " + e.message, e.cause))
            count = -1
        }

        // Only an empty or unreadable table triggers this path, because the count is the table
        // total rather than the number of matches.
        if (count == 0 || count == -1) {
            val regcitypicodes = RegCityPincodeBackup.getInstance()
            val cityPincode_list = regcitypicodes.cityPincodes

            var condition: Boolean
            for (pincodes in cityPincode_list) {
                condition = false
                // Field names are matched case-sensitively against "id", "LABEL" and "VALUE", so a
                // lower-case "label" or "value" falls through and matches nothing. id is parsed
                // from the value's text, so 7 and "7" both match id 7.
                if ("id" == fieldName) {
                    val intId = Integer.valueOf(value.toString())
                    if (intId != null && pincodes.id == intId!!) {
                        condition = true
                    }
                } else if ("LABEL" == fieldName) {
                    if (pincodes.label == value as String) {
                        condition = true
                    }
                } else if ("VALUE" == fieldName) {
                    // VALUE compares the text form, so any value type works, while LABEL above
                    // needs a String or the cast throws.
                    if (pincodes.value == value.toString()) {
                        condition = true
                    }
                }
                if (condition) {
                    // cityPincodes is null only when the base query threw; otherwise matches are
                    // added to the list it returned.
                    if (cityPincodes == null) {
                        cityPincodes = ArrayList()
                    }
                    cityPincodes.add(pincodes)
                }
            }
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCityPincodeDao queryForEq backup dao"))
        }
        return cityPincodes ?: ArrayList()
    }

    override fun queryForAll(): List<CityPincode> {
        var cityPincode: MutableList<CityPincode>? = null
        var count: Int
        try {
            cityPincode = super.queryForAll()
            count = cityPincode.size
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCityPincodeDao queryForAll " + e.message, e.cause))
            count = -1
        }

        // Emptiness here is the returned list's own size, so an empty table or a failed read
        // returns the full backup list.
        if (count == 0 || count == -1) {
            val regcitypincodes = RegCityPincodeBackup.getInstance()
            cityPincode = regcitypincodes.cityPincodes
            JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: CustomRegCityPincodeDao queryForAll backup dao"))
        }
        return cityPincode!!
    }

}
