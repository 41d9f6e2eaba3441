/*
 * Applies BaseDummyDao's behaviour, which logs SQL failures and returns neutral results, to
 * VCardSummary records keyed by String. All three ORMLite constructor forms are passed straight to
 * the base class.
 */
package com.telmelia.android.chat.db.daos

import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.chat.db.model.VCardSummary
import java.sql.SQLException

class VCardSummaryDummyDao : BaseDummyDao<VCardSummary, String> {

    @Throws(SQLException::class)
    constructor(dataClass: Class<VCardSummary>?) : super(dataClass)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource?, dataClass: Class<VCardSummary>?) : super(connectionSource, dataClass)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource?, config: DatabaseTableConfig<VCardSummary>?) : super(connectionSource, config)
}
