/*
 * Maps a row of the ORMLite "city" table, which Gson can also fill using the country_code and
 * hide_on_dpp_search keys. The companion builds the fixed "Others" placeholder, with id -1, value
 * "0" and label "Others". It also turns single cities or lists into FieldValue objects that carry
 * the city itself as their third argument. The secondary constructors take the id as text and
 * parse it into the Int column.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomRegCityDao
import com.telmelia.android.mdsample.FieldValue

@DatabaseTable(tableName = "city", daoClass = CustomRegCityDao::class)
class City() {
    @DatabaseField var label: String? = ""
    @DatabaseField var value: String? = ""
    @DatabaseField var state: String? = ""
    @SerializedName("country_code") @DatabaseField(columnName = "country_code") var countryCode: String? = ""
    @DatabaseField var id:Int = 0
    /**
     * An Int in both the JSON and the column, starting at 0; only the six-argument constructor
     * sets it.
     */
    @SerializedName("hide_on_dpp_search")
    @DatabaseField(columnName = "hide_on_dpp_search")
    var hideOnDppSearch = 0

    companion object {
        const val CITY_OTHERS_LABEL = "Others"
        const val CITY_OTHERS_VALUE = "0"
        const val CITY_OTHERS_VALUE_ZERO = "0"
        const val CITY_OTHERS_ID = -1

        // The state is set to "-1" here
        @JvmStatic
        fun others(countryCode: String?): City {
            return others("-1", countryCode)
        }

        /**
         * Builds the placeholder with the given state and country code; hideOnDppSearch stays 0.
         */
        @JvmStatic
        fun others(state: String?, countryCode: String?): City {
            val city = City()
            city.id = CITY_OTHERS_ID
            city.value = CITY_OTHERS_VALUE
            city.label = CITY_OTHERS_LABEL
            city.state = state
            city.countryCode = countryCode
            return city
        }

        /**
         * Same placeholder as others, but stores its argument in state and leaves countryCode at
         * its default empty string.
         */
        @JvmStatic
        fun otherCity(id: String?): City {
            val city = City()
            city.id = CITY_OTHERS_ID
            city.value = CITY_OTHERS_VALUE
            city.label = CITY_OTHERS_LABEL
            city.state = id
            return city
        }

        /**
         * value becomes the FieldValue key; a null value turns into the text "null" through
         * Kotlin's toString on nullable types.
         */
        @JvmStatic
        fun mapToFieldValue(city: City): FieldValue {
            return FieldValue(city.value.toString(), city.label, city)
        }

        /**
         * Null input gives null, not an empty list; otherwise there is one FieldValue per city, in
         * input order.
         */
        @JvmStatic
        fun mapToFieldValues(cities: List<City>?): List<FieldValue>? {
            val fieldValues: MutableList<FieldValue>
            if (cities == null) {
                return null
            } else {
                fieldValues = ArrayList<FieldValue>(cities.size)
                for (city in cities) {
                    fieldValues.add(mapToFieldValue(city))
                }
            }
            return fieldValues
        }

        fun toFieldValue(city: City): FieldValue {
            return FieldValue(city.value.toString(), city.label, city)
        }
    }

    /**
     * String.toInt throws NumberFormatException when id is not a whole number.
     */
    constructor(id: String, label: String?, value: String?, state: String?, countryCode: String?) : this() {
        this.id = id.toInt()
        this.label = label
        this.value = value
        this.state = state
        this.countryCode = countryCode
    }

    constructor(id: String, label: String?, value: String?, state: String?, countryCode: String?, hideOnDPPSearch: Int) : this() {
        this.id = id.toInt()
        this.label = label
        this.value = value
        this.state = state
        this.countryCode = countryCode
        this.hideOnDppSearch = hideOnDPPSearch
    }

    override fun toString(): String {
        return "City [id=$id, label=$label, value=$value" +
                ", state=$state, country_code=$countryCode" +
                ", hide_on_dpp_search=$hideOnDppSearch]"
    }


}
