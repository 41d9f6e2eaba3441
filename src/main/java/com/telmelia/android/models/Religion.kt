/*
 * Maps a religion row that ORMLite stores in the religion table through CustomRegReligionDao, and
 * turns rows into FieldValue options. The numeric value column links a row to the string codes in
 * the companion, because mapToFieldValue turns it back into text.
 */
package com.telmelia.android.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomRegReligionDao
import com.telmelia.android.mdsample.FieldValue

@DatabaseTable(tableName = "religion", daoClass = CustomRegReligionDao::class)
class Religion {
    /**
     * Private setters leave these columns to the constructors and to ORMLite, which fills the
     * fields when it reads rows.
     */
    @DatabaseField
    var label: String? = ""
        private set

    @DatabaseField
    var value = 0
        private set

    constructor() {}
    /**
     * value must be a decimal integer string such as RELIGION_SIKH ("4"); anything else throws
     * NumberFormatException.
     */
    constructor(label: String?, value: String) {
        this.label = ""
        this.label = label
        this.value = value.toInt()
    }

    override fun toString(): String {
        return "Religion [label=$label, value=$value]"
    }

    companion object {
        /**
         * The codes are strings so they match the text mapToFieldValue produces from value; for
         * example, value 10 gives "10", which equals RELIGION_JEWISH.
         */
        const val RELIGION_HINDU = "1"
        const val RELIGION_MUSLIM = "2"
        const val RELIGION_CHRISTIAN = "3"
        const val RELIGION_SIKH = "4"
        const val RELIGION_PARSI = "5"
        const val RELIGION_BAHAI = "6"
        const val RELIGION_BUDDHIST = "7"
        const val RELIGION_JAIN = "9"
        const val RELIGION_JEWISH = "10"
        @JvmStatic
        fun mapToFieldValues(model: List<Religion>?): List<FieldValue> {
            if (model == null) {
                return emptyList()
            }
            val fieldValueList = ArrayList<FieldValue>(model.size)
            for (religion in model) {
                fieldValueList.add(mapToFieldValue(religion))
            }
            return fieldValueList
        }

        fun mapToFieldValue(model: Religion): FieldValue {
            return FieldValue(model.value.toString(), model.label, model)
        }
    }
}
