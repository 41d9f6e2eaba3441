/*
 * An ORMLite row of the mtongue table, read through CustomRegMotherTongueDao. Each row holds an
 * id, a value, a label and a region. The companion turns a list of rows into FieldValue entries
 * for display. A header entry is inserted wherever the region changes, using the shared groupValue
 * that mapToFieldValues clears first.
 */
package com.telmelia.android.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomRegMotherTongueDao
import com.telmelia.android.mdsample.FieldValue

/**
 * Mother tongue class
 */
@DatabaseTable(daoClass = CustomRegMotherTongueDao::class, tableName = "mtongue")
class MotherTongue {
    /**
     * ORMLite builds rows with this empty constructor and sets the private-setter fields itself.
     */
    constructor() {}
    constructor(id: String?, value: String?, label: String?, region: String?) {
        this.id = id
        this.value = value
        this.label = label
        this.region = region
    }

    @DatabaseField
    var id: String? = ""
        private set

    @DatabaseField
    var value: String? = ""
        private set

    @DatabaseField
    var label: String? = ""
        private set

    @DatabaseField
    var region: String? = ""
        private set

    override fun toString(): String {
        return ("MotherTongue [id=" + this.id + ", value=" + this.value
            + ", label=" + this.label + ", region=" + this.region + "]")
    }

    companion object {
        /**
         * Reset on each mapToFieldValues call; input must be sorted by region to get one header per region.
         */
        private var groupValue: String? = ""
        /**
         * Compares regions ignoring case. For regions A, a, B it returns a header only for the
         * first A and for B.
         */
        private fun addGroup(tongue: MotherTongue): FieldValue? {
            if (groupValue.equals(tongue.region, true).not()) {
                groupValue = tongue.region
                // A header has an empty value, the region as its label and the row as its data,
                // and it is flagged isGroupValue.
                return FieldValue(
                    "",
                    tongue.region,
                    tongue
                ).apply {
                    isGroupValue = true
                }
            }
            return null
        }

        fun mapToFieldValue(motherTongue: MotherTongue): FieldValue {
            // Uses toString on the value, so a null value becomes the text "null".
            return FieldValue(motherTongue.value.toString(), motherTongue.label, motherTongue)
        }

        @JvmStatic
        fun mapToFieldValues(list: List<MotherTongue>?): List<FieldValue> {
            if (list == null) {
                return emptyList()
            }
            // Clearing groupValue makes the first row of every call start a new header.
            groupValue = ""
            val newList: MutableList<FieldValue> = ArrayList(list.size)
            for (tongue in list) {
                // The row with id "-1" goes to index 1 and gets no region header.
                if ("-1" == tongue.id) {
                    newList.add(1, mapToFieldValue(tongue))
                } else {
                    addGroup(tongue)?.let {
                        newList.add(it)
                    }
                    newList.add(mapToFieldValue(tongue))
                }
            }
            return newList
        }
    }
}
