/*
 * Maps one state entry from JSON with upper-case keys and to the OrmLite "state" table, which is
 * accessed through CustomRegStateDao. The companion turns states into FieldValue entries, using
 * value as the key, label as the display text and the State itself as the payload.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName as c
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomRegStateDao
import com.telmelia.android.mdsample.FieldValue

@DatabaseTable(tableName = "state", daoClass = CustomRegStateDao::class)
class State {
    @c("ID")
    @DatabaseField(columnName = "STATE_ID")
    var state_id: String? = ""
        /**
         * Setters are private, so outside code sets these only through the four-argument
         * constructor. Gson and OrmLite fill the fields directly.
         */
        private set

    @c("LABEL")
    @DatabaseField(columnName = "label")
    var label: String? = ""
        private set

    @c("VALUE")
    @DatabaseField(columnName = "value")
    var value: String? = ""
        private set

    @c("SORT_BY")
    @DatabaseField(columnName = "sort_by")
    var sort_by: Int = 0
        private set

    @DatabaseField(generatedId = true, columnName="_id")
    var id: Int = 0

    constructor()

    constructor(id: Int, label: String?, state_id: String?, value: String?) {
        this.id = id
        this.label = label
        this.state_id = state_id
        this.value = value
    }

    companion object {
        /**
         * A null value becomes the text "null" through toString rather than a null key.
         */
        fun mapToFieldValue(state: State): FieldValue = FieldValue(state.value.toString(), state.label, state)
        fun mapToFieldValues(srcList: List<State>?): List<FieldValue> =
                srcList?.map { mapToFieldValue(it) } ?: listOf()
    }

}
