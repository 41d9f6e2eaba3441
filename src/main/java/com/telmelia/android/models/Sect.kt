/*
 * ORMLite row of the sect table, holding a label, an integer value and an integer parent. The
 * companion helpers turn rows into FieldValue entries.
 */
package com.telmelia.android.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomRegSectDao
import com.telmelia.android.mdsample.FieldValue

@DatabaseTable(tableName = "sect", daoClass = CustomRegSectDao::class)
class Sect {
    @DatabaseField
    var label: String? = ""
        private set

    @DatabaseField
    var value: Int = 0
        private set

    @DatabaseField
    var parent: Int = 0
        private set

    /**
     * value and parent are parsed with toInt, so a non-numeric string such as "" throws
     * NumberFormatException.
     */
    constructor(label: String?, value: String, parent: String) {
        this.label = ""
        this.label = label
        this.value = value.toInt()
        this.parent = parent.toInt()
    }

    /**
     * ORMLite builds rows through this no-argument constructor.
     */
    constructor()

    override fun toString(): String {
        return "Sect [label=$label, value=$value, parent=$parent]"
    }

    companion object {

        /**
         * Builds a FieldValue from the value as text and the label, and keeps the Sect itself as
         * the third argument.
         */
        fun mapToFieldValue(sect: Sect): FieldValue {
            return FieldValue(sect.value.toString(), sect.label, sect)
        }

        /**
         * A null list gives an empty list; otherwise the order is kept, one entry per Sect.
         */
        fun mapToFieldValues(list: List<Sect>?): List<FieldValue> {
            return if (list == null) {
                emptyList()
            } else list.map { mapToFieldValue(it) }
        }
    }
}
