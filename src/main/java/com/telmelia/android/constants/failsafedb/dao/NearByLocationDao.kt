/*
 * Provides an ORMLite DAO for NearByLocationItems keyed by String, with no backup fallback, so
 * reads go to the database. No constructor takes a ConnectionSource alone; callers pass the class
 * or a table config.
 */
package com.telmelia.android.constants.failsafedb.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.models.NearByLocationModel.NearByLocationItems
import java.sql.SQLException

class NearByLocationDao : BaseDaoImpl<NearByLocationItems, String> {

    @Throws(SQLException::class)
    constructor(clazz: Class<NearByLocationItems>?) : super(clazz)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, clazz: Class<NearByLocationItems>?) : super(connectionSource, clazz)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<NearByLocationItems>) : super(connectionSource, tableConfig)

    /**
     * Only delegates to BaseDaoImpl, so an SQLException reaches the caller instead of being
     * caught.
     */
    @Throws(SQLException::class)
    override fun queryForAll(): List<NearByLocationItems> {
        return super.queryForAll()
    }
}
