/*
 * Parses a Gson response of nearby location options and stores each option as a row of the
 * nearby_location table through ORMLite, with NearByLocationDao as the table's DAO class.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.NearByLocationDao

class NearByLocationModel {
    @SerializedName("data")
    var data: NearByLocationData? = null

    class NearByLocationData {
        @SerializedName("items")
        var items: List<NearByLocationItems>? = null

        @SerializedName("count")
        var count = 0

        @SerializedName("lastModDt")
        var lastModDt: Long = 0
    }

    @DatabaseTable(daoClass = NearByLocationDao::class, tableName = "nearby_location")
    class NearByLocationItems {
        @SerializedName("sortBy")
        @DatabaseField(columnName = "sort_by")
        var sortBy = 0

        /**
         * The JSON id key is stored in the value column.
         */
        @SerializedName("id")
        @DatabaseField(columnName = "value")
        var value: String? = ""

        @SerializedName("label")
        @DatabaseField(columnName = "label")
        var label: String? = ""
    }
}
