/*
 * Plain holder pairing a profile id and checksum with its last message timestamp.
 */
package com.telmelia.android.chat.model

class ChatSyncRecord {
    var profileId: String? = null
    var profileCheckSum: String? = null
    var lastMessageTimeStamp: Long = 0
}
