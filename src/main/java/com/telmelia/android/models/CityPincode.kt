/*
 * Maps rows of the ORMLite "citypincode" table, whose columns and JSON keys are upper-case names,
 * and turns them into FieldValue entries keyed by the VALUE text. The four text fields have
 * private setters. Outside code therefore fills them only through the five-argument constructor,
 * or through Gson or ORMLite, which write fields by reflection.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomRegCityPincodeDao
import com.telmelia.android.mdsample.FieldValue

@DatabaseTable(tableName = "citypincode", daoClass = CustomRegCityPincodeDao::class)
class CityPincode() {
    /**
     * generatedId lets the database assign this key when a row is created.
     */
    @DatabaseField(columnName = "id", generatedId = true) var id: Int = 0
    @SerializedName("LABEL") @DatabaseField(columnName = "LABEL") var label: String? = ""
        private set
    @SerializedName("VALUE") @DatabaseField(columnName = "VALUE") var value: String? = ""
        private set
    @SerializedName("ACCEPTABLE_LIST") @DatabaseField(columnName = "ACCEPTABLE_LIST") var acceptableList: String? = ""
        private set
    @SerializedName("CHARACTER_TO_CHECK") @DatabaseField(columnName = "CHARACTER_TO_CHECK") var characterToCheck: String? = ""
        private set

    constructor(id: Int, label: String?, value: String?, acceptableList: String?,
                characterToCheck: String?) : this() {
        this.id = id
        this.label = label
        this.value = value
        this.acceptableList = acceptableList
        this.characterToCheck = characterToCheck
    }

    companion object {
        /**
         * A null VALUE becomes the key text "null".
         */
        fun mapToFieldValue(cityPincode: CityPincode): FieldValue {
            return FieldValue(cityPincode.value.toString(), cityPincode.label, cityPincode)
        }

        /**
         * Unlike the City and Country versions, null input yields an empty list, so this never
         * returns null even though the type allows it.
         */
        fun mapToFieldValues(cityPincodes: List<CityPincode>?): List<FieldValue>? {
            val fieldValues: MutableList<FieldValue>
            if (cityPincodes == null) {
                return emptyList()
            } else {
                fieldValues = ArrayList<FieldValue>(cityPincodes.size)
                for (cityPincode in cityPincodes) {
                    fieldValues.add(mapToFieldValue(cityPincode))
                }
            }
            return fieldValues
        }
    }
}
