/*
 * Keeps one last chat timestamp per profile in last_chat_timestamp, keyed by profileId. Calling
 * createOrUpdate with a profile that already has a row replaces that row instead of adding a new
 * one. LastTimeStampDummyDao serves this table.
 */
package com.telmelia.android.chat.db.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.chat.db.daos.LastTimeStampDummyDao
import com.telmelia.android.chat.db.model.ChatDBSpecs.LAST_CHAT_TIME_STAMP.COLUMN_LAST_TIME_STAMP
import com.telmelia.android.chat.db.model.ChatDBSpecs.LAST_CHAT_TIME_STAMP.COLUMN_PROFILE_ID

@DatabaseTable(tableName = ChatDBSpecs.LAST_CHAT_TIME_STAMP.TABLE_NAME, daoClass = LastTimeStampDummyDao::class)
class LastChatTimeStamp {

    @DatabaseField(columnName = COLUMN_PROFILE_ID, id = true)
    var profileId: String? = null

    @DatabaseField(columnName = COLUMN_LAST_TIME_STAMP)
    var lastTimeStamp: Long = 0

}
