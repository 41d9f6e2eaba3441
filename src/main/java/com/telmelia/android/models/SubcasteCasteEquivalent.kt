/*
 * Holds one subcaste paired with its caste, stored as a row of subcastes_caste_equivalent through
 * ORMLite and filled from JSON by Gson. The four strings are set only by the full constructor or
 * by these libraries, which write fields reflectively. The derived label and value combine them
 * for display and selection. The companion turns a list of entries into FieldValue items that
 * follow a single group header.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomRegSubcasteCasteEquivalentDao
import com.telmelia.android.mdsample.FieldValue

@DatabaseTable(daoClass = CustomRegSubcasteCasteEquivalentDao::class, tableName = "subcastes_caste_equivalent")
class SubcasteCasteEquivalent {
    /**
     * Stays 0 on a new object until ORMLite assigns the generated key on create.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    var id: Int = 0

    @SerializedName("subcasteLabel")
    @DatabaseField(columnName = "subcasteLabel")
    var subcasteLabel: String = ""
        /**
         * The private setter keeps the four strings fixed after construction for Kotlin callers;
         * ORMLite and Gson still write the backing field.
         */
        private set

    @SerializedName("subcasteValue")
    @DatabaseField(columnName = "subcasteValue")
    var subcasteValue: String = ""
        private set

    @SerializedName("casteLabel")
    @DatabaseField(columnName = "casteLabel")
    var casteLabel: String = ""
        private set

    @SerializedName("casteValue")
    @DatabaseField(columnName = "casteValue")
    var casteValue: String = ""
        private set

    /**
     * Subcaste first, caste in brackets: subcasteLabel "S" and casteLabel "C" give "S (C)".
     */
    val label: String
        get() = this.subcasteLabel + " (" + this.casteLabel + ")"

    /**
     * Caste first, the reverse of label: casteValue "12" and subcasteValue "7" give "12,7".
     */
    val value: String
        get() = this.casteValue + "," + this.subcasteValue

    constructor() {}

    constructor(casteLabel: String, casteValue: String, subcasteLabel: String, subcasteValue: String) {
        this.casteLabel = casteLabel
        this.casteValue = casteValue
        this.subcasteLabel = subcasteLabel
        this.subcasteValue = subcasteValue
    }

    companion object {

        fun mapToFieldValue(subcasteCasteEquivalent: SubcasteCasteEquivalent): FieldValue {
            return FieldValue(subcasteCasteEquivalent.value, subcasteCasteEquivalent.label, subcasteCasteEquivalent)
        }

        /**
         * A null list gives an empty result with no header, and an empty list gives only the
         * header. Otherwise the header comes first, then one item per entry in list order, so n
         * entries give n + 1 items.
         */
        fun mapToFieldValues(list: List<SubcasteCasteEquivalent>?): List<FieldValue> {
            return if (list == null) {
                emptyList()
            } else {
                val fieldValues = ArrayList<FieldValue>(list.size)
                // the group header comes before the mapped entries
                fieldValues.add(addGroup())
                val iterator = list.iterator()

                while (true) {
                    if (!iterator.hasNext()) {
                        return fieldValues
                    }

                    val equivalent = iterator.next()
                    fieldValues.add(mapToFieldValue(equivalent))
                }
                fieldValues
            }
        }

        /**
         * The header's isGroupValue flag is set to true, which the mapped entries do not get.
         */
        private fun addGroup(): FieldValue {
            val groupValue = FieldValue("More Castes")
            groupValue.isGroupValue = true
            return groupValue
        }
    }
}
