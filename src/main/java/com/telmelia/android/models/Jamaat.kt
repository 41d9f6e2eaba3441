/*
 * Represents one jamaat option that ORMLite stores in the "jamaat" table through
 * CustomRegJamaatDao and that Gson fills from "label" and "value". The companion object turns rows
 * into FieldValue entries built from value text and label, keeping the row itself in each entry.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomRegJamaatDao
import com.telmelia.android.mdsample.FieldValue
import java.util.ArrayList

@DatabaseTable(daoClass = CustomRegJamaatDao::class, tableName = "jamaat")
class Jamaat {
    @SerializedName("label")
    @DatabaseField(columnName = "label")
    var label: String? = ""
        private set

    @SerializedName("value")
    @DatabaseField(columnName = "value")
    var value: Int = 0
        private set

    /**
     * Generated by the database on insert, and unlike label and value it has a public setter.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    var id: Int = 0

    constructor()

    /**
     * Parses value with Integer.parseInt, which throws NumberFormatException on text such as
     * "12a".
     */
    constructor(id: Int, label: String?, value: String) {
        this.id = id
        this.label = label
        this.value = Integer.parseInt(value)
    }


    companion object {
        fun mapToFieldValue(jamat: Jamaat): FieldValue = FieldValue(jamat.value.toString(), jamat.label, jamat)

        /**
         * Returns an empty list for null input; otherwise maps each row in order into a list
         * presized to the input length.
         */
        fun mapToFieldValues(jamats: List<Jamaat>?): List<FieldValue> {
            if (jamats == null) {
                return emptyList()
            }
            return jamats.mapTo(ArrayList<FieldValue>(jamats.size)) { mapToFieldValue(it) }
        }
    }
}
