/*
 * ORMLite and Gson model for the table occupation_grouping, loaded through a custom DAO. The Gson
 * keys SORTBY, label and value map to columns of the same names, while onTop is stored as
 * show_on_top.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomRegOccupationGroupingDao

@DatabaseTable(tableName = "occupation_grouping", daoClass = CustomRegOccupationGroupingDao::class)
class OccupationGrouping {
    @SerializedName("SORTBY")
    @DatabaseField(columnName = "SORTBY")
    var sort_by: Int = 0
        private set
    @SerializedName("label")
    @DatabaseField(columnName = "label")
    var label: String? = ""
        private set
    @SerializedName("value")
    @DatabaseField(columnName = "value")
    var value: Int = 0
        private set
    @SerializedName("onTop")
    @DatabaseField(columnName = "show_on_top")
    var is_favorite: Int = 0
        private set
    @DatabaseField
    var id: Int = 0

    constructor() {

    }

    /**
     * value is parsed from a string, so non-numeric input throws NumberFormatException. sort_by
     * stays 0 when this constructor is used.
     */
    constructor(id: Int, label: String?, value: String, is_favorite: Int) {
        this.id = id
        this.label = label
        this.value = Integer.parseInt(value)
        this.is_favorite = is_favorite
    }
}
