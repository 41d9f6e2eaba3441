/*
 * Maps rows of the ORMLite "country" table and turns countries into FieldValue entries. id, value
 * and isd_code have private setters, so outside code sets them through the four-argument
 * constructor, which parses id and value from text. addGroup builds a header entry with an empty
 * key and isGroupValue set. mapToFieldValue keys an entry by the numeric value instead.
 */
package com.telmelia.android.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomRegCountryDao
import com.telmelia.android.mdsample.FieldValue

@DatabaseTable(tableName = "country", daoClass = CustomRegCountryDao::class)
class Country() {
    @DatabaseField var id:Int = 0
        private set
    @DatabaseField var label: String? = ""
    @DatabaseField var value:Int = 0
        private set
    @DatabaseField var isd_code: String? = ""
        private set

    /**
     * Both id and value go through String.toInt, so non-numeric text throws NumberFormatException.
     */
    constructor(id:String, label: String?, value:String,
                isd_code:String?) : this() {
        this.id = id.toInt()
        this.label = label
        this.value = value.toInt()
        this.isd_code = isd_code
    }

    override fun toString(): String {
        return "Country [id=$id, label=$label" +
                ", value=$value, isd_code=$isd_code]"
    }

    companion object {

        fun addGroup(country: Country): FieldValue {
            val fieldValue = FieldValue("", country.label, country)
            fieldValue.isGroupValue = true
            return fieldValue
        }

        /**
         * value is an Int, so the key is its decimal text, for example 5 gives "5".
         */
        fun mapToFieldValue(country: Country): FieldValue {
            return FieldValue(country.value.toString(), country.label, country)
        }

        /**
         * Null input gives null; otherwise there is one non-group FieldValue per country, in input
         * order.
         */
        @JvmStatic
        fun mapToFieldValues(countries: List<Country>?): List<FieldValue>? {
            val fieldValues: MutableList<FieldValue>
            if (countries == null) {
                return null
            } else {
                fieldValues = ArrayList<FieldValue>(countries.size)
                for (country in countries) {
                    fieldValues.add(mapToFieldValue(country))
                }
            }
            return fieldValues
        }
    }

}
