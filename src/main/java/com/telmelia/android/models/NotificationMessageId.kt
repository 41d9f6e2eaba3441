/*
 * ORMLite entity for the table notification_msg_id, keyed by message ID.
 */
package com.telmelia.android.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "notification_msg_id")
class NotificationMessageId {
    @DatabaseField(columnName = "message_id", id = true)
    var messageId: String? = ""

    /**
     * This field has no DatabaseField annotation, so ORMLite does not store it. Only the
     * one-argument constructor sets it, to the current epoch milliseconds.
     */
    private var timeStamp: Long = 0

    constructor() {

    }

    constructor(messageId: String?) {
        this.messageId = messageId
        this.timeStamp = System.currentTimeMillis()
    }

    override fun toString(): String {
        return "NotificationMessageId [messageId=$messageId]"
    }
}
