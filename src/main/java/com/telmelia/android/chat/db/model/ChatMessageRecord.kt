/*
 * Maps one chat message both to a row of the chat_backup table through ORMLite and to server JSON
 * through Gson. chatMessageId is the primary key, and sender and receiver are indexed. Fields
 * without @SerializedName are still read by Gson under their own field names, while
 * isRequireSynced has no @DatabaseField and is never stored. Records sort by createTime.
 */
package com.telmelia.android.chat.db.model

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.chat.db.daos.ChatMessageRecordDummyDao
import com.telmelia.android.chat.db.model.ChatDBSpecs.CHAT_BACKUP.COLUMN_CHAT_MESSAGE_ID
import com.telmelia.android.chat.db.model.ChatDBSpecs.CHAT_BACKUP.COLUMN_LEGACY_MESSAGE_ID
import com.telmelia.android.chat.db.model.ChatDBSpecs.CHAT_BACKUP.COLUMN_MESSAGE
import com.telmelia.android.chat.db.model.ChatDBSpecs.CHAT_BACKUP.COLUMN_MESSAGE_DELIVERY_STATUS
import com.telmelia.android.chat.db.model.ChatDBSpecs.CHAT_BACKUP.COLUMN_MESSAGE_IS_AUTO_GENERATED_MESSAGE
import com.telmelia.android.chat.db.model.ChatDBSpecs.CHAT_BACKUP.COLUMN_MESSAGE_IS_RECEIVED
import com.telmelia.android.chat.db.model.ChatDBSpecs.CHAT_BACKUP.COLUMN_MESSAGE_IS_SEEN
import com.telmelia.android.chat.db.model.ChatDBSpecs.CHAT_BACKUP.COLUMN_MESSAGE_IS_SYNCED
import com.telmelia.android.chat.db.model.ChatDBSpecs.CHAT_BACKUP.COLUMN_MESSAGE_RECEIVER
import com.telmelia.android.chat.db.model.ChatDBSpecs.CHAT_BACKUP.COLUMN_MESSAGE_SENDER
import com.telmelia.android.chat.db.model.ChatDBSpecs.CHAT_BACKUP.COLUMN_MESSAGE_TIME_STAMP
import com.telmelia.android.chat.db.model.ChatDBSpecs.CHAT_BACKUP.COLUMN_MESSAGE_TYPE
import com.telmelia.android.chat.db.model.ChatDBSpecs.CHAT_BACKUP.COLUMN_MESSAGE_UPDATE_TIME

/**
 * Naming daoClass makes ORMLite build ChatMessageRecordDummyDao for this table, so its failing
 * reads and writes return empty or zero results instead of throwing.
 */
@DatabaseTable(tableName = ChatDBSpecs.CHAT_BACKUP.TABLE_NAME, daoClass = ChatMessageRecordDummyDao::class)
class ChatMessageRecord : Comparable<ChatMessageRecord> {

    /**
     * The JSON "id" is stored in legacy_message_id, not in the primary key, which comes from
     * "chatId".
     */
    @SerializedName("id")
    @DatabaseField(columnName = COLUMN_LEGACY_MESSAGE_ID)
    var legacyMessageId: String? = null

    /**
     * Both constructors reset this to 0 after the initializer runs. ORMLite and Gson build objects
     * through the no-arg constructor, so any new object has createTime 0 until a value is set or
     * read in.
     */
    @SerializedName("createTime")
    @DatabaseField(columnName = COLUMN_MESSAGE_TIME_STAMP, dataType = DataType.LONG)
    var createTime: Long = System.currentTimeMillis()

    @SerializedName("updateTime")
    @DatabaseField(columnName = COLUMN_MESSAGE_UPDATE_TIME, dataType = DataType.LONG)
    var updateTime: Long = 0

    @SerializedName("message")
    @DatabaseField(columnName = COLUMN_MESSAGE)
    var message: String? = null

    /**
     * This is the primary key of chat_backup, and createOrUpdate and idExists in BaseDummyDao
     * match rows on it.
     */
    @SerializedName("chatId")
    @DatabaseField(columnName = COLUMN_CHAT_MESSAGE_ID, id = true)
    var chatMessageId: String? = null

    @DatabaseField(columnName = COLUMN_MESSAGE_TYPE)
    var type: Int = 0

    @DatabaseField(columnName = COLUMN_MESSAGE_DELIVERY_STATUS)
    var deliveryStatus: Int = 0

    @SerializedName("seen")
    @DatabaseField(columnName = COLUMN_MESSAGE_IS_SEEN)
    var isSeen: String? = null

    /**
     * Indexed, as receiver is, so queries that filter on sender or receiver can use an index.
     */
    @SerializedName("sender")
    @DatabaseField(columnName = COLUMN_MESSAGE_SENDER, index = true)
    var sender: String? = null

    @SerializedName("receiver")
    @DatabaseField(columnName = COLUMN_MESSAGE_RECEIVER, index = true)
    var receiver: String? = null

    @DatabaseField(columnName = COLUMN_MESSAGE_IS_SYNCED)
    var isSynced: Boolean = false

    @DatabaseField(columnName = COLUMN_MESSAGE_IS_RECEIVED)
    var isReceived: Boolean = false

    @SerializedName("isCustomMessage")
    @DatabaseField(columnName = COLUMN_MESSAGE_IS_AUTO_GENERATED_MESSAGE)
    var isAutoGenerateMessage: Boolean = false

    /**
     * ORMLite never persists this field, so every record loaded from the table has false here;
     * only the String constructor sets it to true.
     */
    var isRequireSynced: Boolean = false

    constructor() {
        this.createTime = 0
    }

    /**
     * Builds a message composed locally and marks it with isRequireSynced; chatMessageId stays
     * null until it is assigned.
     */
    constructor(message: String?) {
        this.message = message
        this.createTime = 0
        this.isRequireSynced = true
    }

    override fun toString(): String {
        return "{" +
                "message='" + message + '\''.toString() +
                ", timeStamp=" + createTime +
                ", chatMessageId='" + chatMessageId + '\''.toString() +
                ", receiver='" + receiver + '\''.toString() +
                ", sender='" + sender + '\''.toString() +
                ", isSeen='" + isSeen + '\''.toString() +
                ", updateTime='" + updateTime + '}'.toString()
    }

    /**
     * Orders records by createTime, earliest first: with times 5 and 9, Long.compareTo gives -1,
     * so the record at 5 sorts ahead.
     */
    override fun compareTo(another: ChatMessageRecord): Int {
        return this.createTime.compareTo(another.createTime)
    }
}
