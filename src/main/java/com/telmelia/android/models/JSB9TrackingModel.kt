package com.telmelia.android.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Model to track the JSB9 params json failed
 *
 */
@DatabaseTable(tableName = "jsb9_track")
class JSB9TrackingModel {
    /**
     * Returns parameters String representation of failed json
     */
    @DatabaseField(columnName = "paramjson")
    var paramJson: String? = ""

    /**
     * Returns the number of times the request failed
     */
    @DatabaseField(columnName = "fail_count")
    var failCount: Int = 0

    @DatabaseField(columnName = "sync_status")
    var syncStatus: String? = ""

    /**
     * No column name is given, so the column is named timeStamp after the field.
     */
    @DatabaseField
    var timeStamp: String? = ""

    /**
     * ORMLite assigns the id on insert, so it stays 0 until the row is created.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    var id: Int = 0

    constructor()

    constructor(pageScreen: String?, paramJson: String?) {
        this.paramJson = pageScreen
        this.paramJson = paramJson
    }

    override fun toString(): String = "JSB9TrackingModel [paramJson=$paramJson, failCount=$failCount]"

}
