/*
 * ORMLite entity for the table occupation, loaded through a custom DAO, with companion helpers
 * that turn rows into FieldValue items. mapToFieldValues gives one item per row.
 * mapToFieldValuesGroup also inserts a header item whenever the group name changes. That depends
 * on the input being ordered by group and on the shared groupValue field, so its calls must not
 * overlap. getPlusMoreText sums up a selection as text, skipping headers and duplicate values.
 */
package com.telmelia.android.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomRegOccupationDao
import com.telmelia.android.mdsample.FieldValue

@DatabaseTable(tableName = "occupation", daoClass = CustomRegOccupationDao::class)
class Occupation {
    @DatabaseField
    var id: Int = 0
        private set
    @DatabaseField
    var value: Int = 0
        private set
    @DatabaseField
    var label: String? = ""
    @DatabaseField(columnName = "group_name")
    var group_name: String? = ""
        private set
    @DatabaseField(columnName = "group_id")
    var group_id: String? = ""

    constructor() {

    }

    /**
     * id and value go through Integer.parseInt, so non-numeric text throws NumberFormatException.
     * group_id keeps its empty default.
     */
    constructor(id: String, value: String, label: String?, group_name: String?) {
        this.id = Integer.parseInt(id)
        this.value = Integer.parseInt(value)
        this.label = label
        this.group_name = group_name
    }

    override fun toString(): String {
        return "Education [id=$id, value=$value, label=$label, group_name=$group_name]"
    }

    companion object {
        /**
         * Holds the last group name seen by addGroup; reset at the start of each mapToFieldValuesGroup call.
         */
        private var groupValue: String? = ""


        fun mapToFieldValue(occupation: Occupation): FieldValue {
            // Passes the numeric value as text, the label, the group name and the row itself to
            // FieldValue.
            return FieldValue(occupation.value.toString(), occupation.label, occupation.group_name, occupation)
        }

        fun mapToFieldValues(occupations: List<Occupation>?): List<FieldValue> {
            // A null list yields an immutable empty list rather than throwing.
            if (occupations == null) return emptyList()
            val fieldValues = ArrayList<FieldValue>(occupations.size)
            for (occupation in occupations) {
                fieldValues.add(mapToFieldValue(occupation))
            }
            return fieldValues
        }

        private fun addGroup(occupation: Occupation): FieldValue? {
            var fv: FieldValue? = null
            // The comparison ignores case, so "IT" and "it" count as one group. For rows in groups
            // A, A, B, the first A and the B get headers and the second A does not. Two null group
            // names in a row also count as equal.
            if (!groupValue.equals(occupation.group_name, ignoreCase = true)) {
                groupValue = occupation.group_name
                // The header reuses the row's value and shows the group name as its label.
                // isGroupValue marks it so that getPlusMoreText can skip it.
                fv = FieldValue(occupation.value.toString(), occupation.group_name, occupation.group_name, occupation)
                fv.isGroupValue = true

            }
            return fv
        }

        fun mapToFieldValuesGroup(occupations: List<Occupation>?): List<FieldValue> {
            if (occupations == null) return emptyList()
            // After this reset, the first row starts a new group unless its group name is empty,
            // since "" matches "".
            groupValue = ""
            val fieldValues = ArrayList<FieldValue>(occupations.size)
            for (occupation in occupations) {
                val groupFV = addGroup(occupation)
                if (groupFV != null) fieldValues.add(groupFV)
                // Each row follows its own header, if it has one. Headers sit above all of their
                // group's rows only when the input is sorted by group.
                fieldValues.add(mapToFieldValue(occupation))
            }
            return fieldValues
        }

        fun getPlusMoreText(values: List<FieldValue>?): String {
            // This default is returned unchanged for a null list.
            var text = "Doesn't Matter"

            if (values != null) {
                val updatedValues = ArrayList<FieldValue>(values.size)
                for (fv in values) {
                    if (fv.isGroupValue) continue
                    // Keeps the first item for each itemValue, compared ignoring case. Later
                    // duplicates are dropped by a linear scan of what has been kept so far.
                    var add = true
                    for (updatedValue in updatedValues) {
                        if (updatedValue.itemValue.equals(fv.itemValue, ignoreCase = true)) {
                            add = false
                            break
                        }
                    }
                    if (add) updatedValues.add(fv)
                }
                // Labels X, Y, Z and W give "X, Y + 2 More". A single item gives its label alone.
                // An empty list, or one holding only headers, gives "Doesn't Matter".
                when (updatedValues.size) {
                    0 -> text = "Doesn't Matter"
                    1 -> text = updatedValues[0].fieldLabel.toString()
                    2 -> text = updatedValues[0].fieldLabel + ", " + updatedValues[1].fieldLabel
                    else -> text = updatedValues[0].fieldLabel + ", " + updatedValues[1].fieldLabel + " + " + (updatedValues.size - 2) + " More"
                }
            }

            return text
        }

    }
}
