/*
 * Applies BaseDummyDao's behaviour to ChatMessageRecord rows keyed by String, forwarding all three
 * ORMLite constructor forms unchanged. ChatMessageRecord names this class as its daoClass, so
 * ORMLite builds this type for the chat_backup table.
 */
package com.telmelia.android.chat.db.daos

import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.telmelia.android.chat.db.model.ChatMessageRecord
import java.sql.SQLException

class ChatMessageRecordDummyDao : BaseDummyDao<ChatMessageRecord, String> {

    @Throws(SQLException::class)
    constructor(dataClass: Class<ChatMessageRecord>?) : super(dataClass)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource?, dataClass: Class<ChatMessageRecord>?) : super(connectionSource, dataClass)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource?, config: DatabaseTableConfig<ChatMessageRecord>?) : super(connectionSource, config)
}
