/*
 * ORMLite table "height", read through CustomRegHeightDao, whose rows the companion turns into
 * FieldValue lists and spinner entries. The properties have private setters, so only the
 * constructors and ORMLite fill them.
 */
package com.telmelia.android.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomRegHeightDao
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.ui.TitleSpinner.SpinnerFieldValue

@DatabaseTable(daoClass = CustomRegHeightDao::class, tableName = "height")
class Height {
    @DatabaseField
    var label: String? = ""
        private set

    @DatabaseField
    var id: Int = 0
        private set

    @DatabaseField
    var value: Int = 0
        private set

    constructor() {
        label = ""
    }

    /**
     * id and value arrive as strings and go through Integer.parseInt, which throws
     * NumberFormatException on text such as "" or "5a"; a null label is kept as null.
     */
    constructor(id: String, label: String?, value: String) {
        this.label = ""
        this.id = Integer.parseInt(id)
        this.label = label
        this.value = Integer.parseInt(value)
    }

    companion object {
        fun mapToFieldValue(height: Height): FieldValue {
            return FieldValue(height.value.toString(), height.label, height)
        }

        /**
         * Returns null for a null list; otherwise it returns one FieldValue per height in the same
         * order, keyed by the value as text.
         */
        fun mapToFieldValues(heights: List<Height>?): List<FieldValue>? {
            if (heights == null) return null
            val fieldValues: MutableList<FieldValue> = ArrayList(heights.size)
            for (h in heights) {
                fieldValues.add(mapToFieldValue(h))
            }
            return fieldValues
        }

        fun mapToSpinnerFieldValue(heights: List<Height>?): List<SpinnerFieldValue>? {
            if (heights == null) return null
            val fieldValues: MutableList<SpinnerFieldValue> = ArrayList(heights.size)
            for (h in heights) {
                fieldValues.add(toSpinnerFieldValue(h))
            }
            return fieldValues
        }

        /**
         * Drops a parenthesised suffix, so the label "5ft 6in (168cm)" becomes "5ft 6in", paired
         * with the value as text. Labels without "(" pass through unchanged, and a null label
         * throws through !!.
         */
        fun toSpinnerFieldValue(height: Height): SpinnerFieldValue {
            if (height.label!!.contains("(")) {
                val label = height.label!!.substring(0, height.label!!.indexOf("(")).toString().trim { it <= ' ' }
                return SpinnerFieldValue(label, height.value.toString() + "")
            }
            return SpinnerFieldValue(height.label!!, height.value.toString() + "")
        }
    }

    override fun toString(): String {
        return "Height [id=$id, label=$label, value=$value]"
    }
}
