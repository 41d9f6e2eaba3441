/*
 * ORMLite row in table gcm_reg_id that stores a registration id, whether it has been sent to the
 * API, and the app version it belongs to.
 */
package com.telmelia.android.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "gcm_reg_id")
class GcmRegId {
    @DatabaseField(generatedId = true)
    var id = 0

    @DatabaseField
    var regId: String = ""

    @DatabaseField
    var updatedToApi: Boolean = false

    @DatabaseField
    var appVersion: Int = 0

    /**
     * ORMLite builds rows through this no-arg constructor.
     */
    constructor() {}
    constructor(regId: String, updatedToApi: Boolean?, appVersion: Int) {
        this.regId = regId
        // A null flag is stored as false.
        this.updatedToApi = if (updatedToApi != null) updatedToApi else false
        this.appVersion = appVersion
    }

    override fun toString(): String {
        return "GcmRegId [regId=$regId, updatedToApi=$updatedToApi, appVersion=$appVersion]"
    }
}
