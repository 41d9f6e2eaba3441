/*
 * ORMLite table "hobby", read through CustomRegHobbyDao, that stores a label, a numeric value and
 * a type; the companion turns lists of hobbies into FieldValue lists.
 */
package com.telmelia.android.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomRegHobbyDao
import com.telmelia.android.mdsample.FieldValue

@DatabaseTable(daoClass = CustomRegHobbyDao::class, tableName = "hobby")
class Hobby {
    @DatabaseField
    var label: String? = ""
        private set

    @DatabaseField
    var value: Int = 0
        private set

    @DatabaseField
    var type: String? = ""
        private set

    constructor() {
        label = ""
        type = ""
    }

    /**
     * value is parsed with Integer.parseInt, so non-numeric text throws NumberFormatException;
     * label and type stay null when null is passed.
     */
    constructor(label: String?, value: String, type: String?) {
        this.label = ""
        this.type = ""
        this.label = label
        this.value = Integer.parseInt(value)
        this.type = type
    }

    companion object {
        fun mapToFieldValue(hobby: Hobby): FieldValue {
            return FieldValue(hobby.value.toString(), hobby.label, hobby)
        }

        /**
         * Null input gives null; otherwise each hobby becomes one FieldValue of its value text,
         * its label and the hobby itself, in order.
         */
        fun mapToFieldValues(hobbies: List<Hobby>?): List<FieldValue>? {
            if (hobbies == null) return null
            val fieldValues: MutableList<FieldValue> = ArrayList(hobbies.size)
            for (h in hobbies) {
                fieldValues.add(mapToFieldValue(h))
            }
            return fieldValues
        }
    }

    override fun toString(): String {
        return "Hobby [label=$label, value=$value, type=$type]"
    }
}
