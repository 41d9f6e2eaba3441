/*
 * Stores one profile checksum per row of sync_pending_profiles. Gson reads it from the
 * profile_checksum key, and @JvmField exposes it as a plain Java field.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.SyncProfileDao

@DatabaseTable(daoClass = SyncProfileDao::class, tableName = "sync_pending_profiles")
class SyncProfileModel {
    @SerializedName("profile_checksum")
    @DatabaseField(columnName = "profile_checksum")
    @JvmField
    var profileChecksum: String = ""
}
