/*
 * Declares an ORMLite DAO whose entity type is List<SyncProfileModel> with String ids, adding
 * nothing to BaseDaoImpl. Each constructor forwards its class or table config unchanged, and no
 * read is overridden, so SQLException reaches callers directly.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.models.SyncProfileModel
import java.sql.SQLException

class SyncProfileDao : BaseDaoImpl<List<SyncProfileModel>, String> {

    @Throws(SQLException::class)
    constructor(clazz: Class<List<SyncProfileModel>>?) : super(clazz)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, clazz: Class<List<SyncProfileModel>>?) : super(connectionSource, clazz)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<List<SyncProfileModel>>) : super(connectionSource, tableConfig)

}
