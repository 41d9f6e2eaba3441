/*
 * Caste rows are stored through ORMLite in the "caste" table with a custom DAO, and the companion
 * turns them into FieldValue entries flagged as castes. The string constructors parse id, parent
 * and value as decimal integers, so a non-numeric string throws NumberFormatException. isGroup is
 * set only by the five-argument constructor and, lacking @DatabaseField, is not stored in the
 * table.
 */
package com.telmelia.android.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomRegCasteDao
import com.telmelia.android.mdsample.FieldValue

@DatabaseTable(tableName = "caste", daoClass = CustomRegCasteDao::class)
class Caste : FieldValue {
    @DatabaseField
    var label: String? = ""
        private set
    @DatabaseField
    var id: Int = 0
        private set
    @DatabaseField
    var parent: Int = 0
        private set
    @DatabaseField
    var value: Int = 0
        private set
    var isGroup: Boolean = false
        private set


    /**
     * ORMLite needs this no-argument constructor to create instances by reflection before it fills
     * the annotated fields.
     */
    constructor() {}

    constructor(id: String, label: String?, parent: String, value: String) {
        this.id = Integer.parseInt(id)
        this.label = label
        this.parent = Integer.parseInt(parent)
        this.value = Integer.parseInt(value)

    }

    constructor(id: String, label: String?, parent: String, value: String, isGroup: Boolean) {
        this.id = Integer.parseInt(id)
        this.label = label
        this.isGroup = isGroup
        this.parent = Integer.parseInt(parent)
        this.value = Integer.parseInt(value)

    }

    override fun toString(): String {
        return ("Caste [id=" + id + ", label=" + label + ", parent="
                + parent + ", value=" + value + "]")
    }

    companion object {

        /**
         * The value is passed as decimal text, so value 42 becomes "42", and the caste itself goes
         * in as the third argument.
         */
        fun mapToFieldValue(caste: Caste): FieldValue {
            val temp = FieldValue(java.lang.String.valueOf(caste.value), caste.label, caste)
            temp.isCaste = true
            return temp
        }

        /**
         * A null list gives an empty list; otherwise the result keeps input order and is presized
         * to the input size.
         */
        fun mapToFieldValues(castes: List<Caste>?): List<FieldValue>

        {
            if (castes == null)
                return ArrayList()
            val temp = ArrayList<FieldValue>(castes.size)
            for (item in castes) {
                temp.add(mapToFieldValue(item))
            }
            return temp
        }
    }
}
