/*
 * Applies BaseDummyDao's behaviour to LastChatTimeStamp rows keyed by their String profile id,
 * forwarding all three ORMLite constructor forms. LastChatTimeStamp names it as its daoClass, so
 * ORMLite builds it for that table.
 */
package com.telmelia.android.chat.db.daos

import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.chat.db.model.LastChatTimeStamp
import java.sql.SQLException

class LastTimeStampDummyDao : BaseDummyDao<LastChatTimeStamp, String> {

    @Throws(SQLException::class)
    constructor(dataClass: Class<LastChatTimeStamp>?) : super(dataClass)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource?, dataClass: Class<LastChatTimeStamp>?) : super(connectionSource, dataClass)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource?, config: DatabaseTableConfig<LastChatTimeStamp>?) : super(connectionSource, config)
}
