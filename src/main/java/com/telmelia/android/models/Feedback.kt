/*
 * Models a feedback option from the feedbackcall table and JSON. It has an optional list of
 * FeedbackChild options and maps to FieldValue rows keyed by VALUE, with no group headers.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomRegFeedbackDao
import com.telmelia.android.mdsample.FieldValue

@DatabaseTable(daoClass = CustomRegFeedbackDao::class, tableName = "feedbackcall")
class Feedback {
    /**
     * ID is the table's primary key rather than a generated id, so it must be set, and must be
     * unique, before a row is stored.
     */
    @SerializedName("ID")
    @DatabaseField(columnName = "ID", id = true)
    var ID = 0

    @SerializedName("LABEL")
    @DatabaseField(columnName = "LABEL")
    var LABEL: String? = ""
        private set

    @SerializedName("VALUE")
    @DatabaseField(columnName = "VALUE")
    var VALUE: String? = ""
        private set

    @SerializedName("GROUPING")
    @DatabaseField(columnName = "GROUPING")
    private val GROUPING: String = ""

    @SerializedName("SORTBY")
    @DatabaseField(columnName = "SORTBY")
    private val SORTBY: String = ""

    /**
     * child has no DatabaseField, so it comes only from JSON or the constructor and is not a
     * column of this table.
     */
    @SerializedName("child")
    var child: List<FeedbackChild>? = null

    constructor()
    /**
     * The string id must be numeric, because toInt throws otherwise.
     */
    constructor(id: String, LABEL: String?, VALUE: String?, child: List<FeedbackChild>?) {
        this.ID = id.toInt()
        this.VALUE = VALUE
        this.LABEL = LABEL
        this.child = child
    }

    constructor(id: Int, LABEL: String?, VALUE: String?) {
        ID = id
        this.LABEL = LABEL
        this.VALUE = VALUE
    }

    companion object {
        /**
         * A null VALUE becomes the id "null" through toString.
         */
        fun mapToFieldValue(fee: Feedback) = FieldValue(
            fieldId = fee.VALUE.toString(),
            fieldLabel = fee.LABEL,
            extra = fee
        )

        /**
         * A null list yields an empty list; otherwise there is one row per entry, in order.
         */
        fun mapToFieldValues(feeList: List<Feedback>?): List<FieldValue> {
            return feeList?.map {
                mapToFieldValue(it)
            } ?: emptyList()
        }
    }
}
