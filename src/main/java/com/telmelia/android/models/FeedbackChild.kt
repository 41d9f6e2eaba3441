/*
 * Models a child feedback option that is stored in the child table and read from JSON with
 * uppercase keys. position has no annotations, so it is not a table column.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomRegFeedbackchildDao

import java.io.Serializable

@DatabaseTable(daoClass = CustomRegFeedbackchildDao::class, tableName = "child")
class FeedbackChild : Serializable {
    /**
     * ID here is an ordinary column, not marked as the key, so this mapping does not make it
     * unique.
     */
    @SerializedName("ID")
    @DatabaseField(columnName = "ID")
    var id = 0

    var position = 0

    @SerializedName("LABEL")
    @DatabaseField(columnName = "LABEL")
    var label: String? = ""
        private set

    @SerializedName("VALUE")
    @DatabaseField(columnName = "VALUE")
    var value: String? = ""
        private set

    /**
     * groupName and groupBy start as "" and are filled from GROUPING and SORTBY when loaded.
     */
    @SerializedName("GROUPING")
    @DatabaseField(columnName = "GROUPING")
    val groupName = ""

    @SerializedName("SORTBY")
    @DatabaseField(columnName = "SORTBY")
    val groupBy = ""

    constructor()

    /**
     * The string id must be numeric, because toInt throws otherwise.
     */
    constructor(id: String, label: String?, value: String?) {
        this.id = id.toInt()
        this.value = value
        this.label = label
    }
}
