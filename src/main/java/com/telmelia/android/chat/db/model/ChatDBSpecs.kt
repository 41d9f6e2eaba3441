/*
 * Gathers the database file name, the schema version numbers and the table and column names that
 * the ORMLite entities pass to @DatabaseTable and @DatabaseField. Changing a constant here changes
 * the table or column name those classes map to. Names are grouped by table in nested objects:
 * CHAT_BACKUP is used by ChatMessageRecord and LAST_CHAT_TIME_STAMP by LastChatTimeStamp.
 */
package com.telmelia.android.chat.db.model

object ChatDBSpecs {

    const val DB_NAME = "realtime_chat.db"
    const val DB_VERSION_FRIST = 1
    const val DB_VERSION_DISPLAY_NAME = 2
    const val DB_VERSION_DISPLAY_NAME_3 = 3
    const val DB_VERSION_DISPLAY_NAME_4 = 4
    /**
     * DB_VERSION holds 2, the same value as DB_VERSION_DISPLAY_NAME, and the _3 and _4 constants
     * likewise repeat values already declared above.
     */
    const val DB_VERSION = 2
    const val DB_VERSION_3 = 3
    const val DB_VERSION_4 = 4

    object CHAT_BACKUP {

        const val TABLE_NAME = "chat_backup"
        const val COLUMN_CHAT_MESSAGE_ID = "chat_message_id"
        const val COLUMN_MESSAGE = "message"
        const val COLUMN_MESSAGE_TYPE = "message_type"
        const val COLUMN_MESSAGE_DELIVERY_STATUS = "delivery_status"
        const val COLUMN_MESSAGE_RECEIVER = "receiver"
        const val COLUMN_MESSAGE_SENDER = "sender"
        const val COLUMN_MESSAGE_IS_SEEN = "is_seen"
        const val COLUMN_MESSAGE_UPDATE_TIME = "update_time"
        const val COLUMN_MESSAGE_TIME_STAMP = "time_stamp"
        const val COLUMN_MESSAGE_IS_SYNCED = "is_synced"
        const val COLUMN_MESSAGE_IS_RECEIVED = "is_received"
        const val COLUMN_MESSAGE_IS_AUTO_GENERATED_MESSAGE = "is_auto_generate_message"
        const val COLUMN_MESSAGE_IS_EOI = "id_eoi"
        const val COLUMN_LEGACY_MESSAGE_ID = "legacy_message_id"

    }

    object PROFILE_VCARD {

        const val TABLE_NAME = "profile_vcard"
        const val COLUMN_PROFILE_ID = "profile_id"
        const val COLUMN_PROFILE_DISPLAYNAME = "profile_dislay_name"
        const val COLUMN_PROFILE_PIC = "profile_pic"
        const val PROFILE_SUMMARY = "profile_summary"
    }

    /**
     * LastChatTimeStamp uses COLUMN_PROFILE_ID as its primary key, which gives one row per
     * profile.
     */
    object LAST_CHAT_TIME_STAMP {

        const val TABLE_NAME = "last_chat_timestamp"
        const val COLUMN_PROFILE_ID = "profile_id"
        const val COLUMN_LAST_TIME_STAMP = "last_time_stamp"
    }
}
