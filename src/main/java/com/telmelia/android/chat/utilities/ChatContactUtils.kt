/*
 * Stateless helpers that build an outgoing text ChatMessage2 and slice chat identifiers: JID
 * strings are cut around "@" and "/", contact ids around "|", and a checksum around "i". No method
 * shares state with another, so they can be called in any order. Most of them turn null or empty
 * input into "" or null rather than throwing.
 */
package com.telmelia.android.chat.utilities

import android.text.TextUtils
import app.chat.StanzaUtils
import app.chat.types.MessageStatus
import app.chat.types.MessageType
import app.model.Message2
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.xmpplib.database.entity.ChatMessage2

object ChatContactUtils {

    @JvmStatic
    fun createOutgoingMessage(text: String?, recipient: String?): ChatMessage2? {

        // Null or empty text yields no message at all, so callers must handle null before sending
        // anything.
        if (TextUtils.isEmpty(text)) {
            return null
        }

        val stanzaId = StanzaUtils.generateStanzaId()

        val message = ChatMessage2(stanzaId)
        message.body = text
        message.outgoing = true

        // The two timestamps come from separate clock reads, so they can differ by a millisecond.
        message.createdTime = System.currentTimeMillis()
        message.updatedTime = System.currentTimeMillis()
        // New messages start in Sending with type Text; the recipient is stored as given, even
        // when null.
        message.status = MessageStatus.Sending
        message.type = MessageType.Text

        message.recipient = recipient
        return message
    }

    @JvmStatic
    fun stripResource(username: String?): String {
        return if (username == null || username.isEmpty()) {
            ""
        } else if (username.contains("/")) {
            // Keeps what precedes the first "/": "alice@host/phone" gives "alice@host", and
            // "/phone" gives "".
            username.split("/")[0]
        } else {
            username
        }
    }

    @JvmStatic
    fun parseJidResource(jid: String?): String {
        if (jid == null || jid.isEmpty()) {
            return ""
        }

        var suffix = jid

        if (suffix.contains("@")) {
            // Only the text between the first and second "@" is kept, so "alice@host/phone"
            // becomes "host/phone" and then yields "phone"; with no "/" after the "@" the result
            // is "".
            suffix = suffix.split("@")[1]
        }

        return if (suffix.contains("/")) {
            suffix.split("/")[1]
        } else ""

    }

    @JvmStatic
    fun extractResource(jid: String?): String {
        if (jid == null || jid.isEmpty()) {
            return ""
        }

        // Returns the segment between the first and second "/": "alice@host/phone" gives "phone",
        // while "alice@host/" and input without "/" give "".
        if (jid.contains("/") && jid.indexOf("/") != jid.length - 1) {
            return jid.split("/")[1]
        }

        return ""
    }

    @JvmStatic
    fun getUsernameFromJid(jid: String?): String {
        if (jid == null || jid.isEmpty()) {
            return ""
        }

        return if (jid.contains("@")) {
            // "alice@host" gives "alice"; input without "@" gives "".
            jid.split("@")[0]
        } else ""

    }

    @JvmStatic
    fun parseDisplayNameSuffix(contact: Message2?): String? {

        if (contact == null || contact.id == null) {
            return null
        }

        val contactName = contact.id

        if (contactName.contains("|")) {
            val index = contactName.indexOf("|")
            if (index >= 0 && index < contactName.length) {
                // Returns the id text after the first "|", trimmed of spaces and control
                // characters: "alice|  Alice " gives "Alice"; ids without "|" give null.
                return contactName.substring(index + 1).trim { it <= ' ' }
            }
        }

        return null
    }

    @JvmStatic
    fun getUserIdFromContact(contact: Message2?): String? {
        if (contact == null || TextUtils.isEmpty(contact.body)) {
            return null
        }

        val userId = contact.body

        // Reads the body, not the id: "alice@host" gives "alice", and a body without "@" is
        // returned whole.
        return if (userId.contains("@")) {
            userId.substring(0, userId.indexOf("@"))
        } else {
            userId
        }
    }

    @JvmStatic
    fun getContactNameBase(contact: Message2?): String? {
        val name: String

        if (contact == null || contact.id == null) {
            return null
        }

        val contactName = contact.id

        // "alice|Alice" gives "alice"; the else branch returns null from the method itself, so ids
        // without "|" never reach the final return.
        name = if (contactName.contains("|")) {
            contactName.substring(0, contactName.indexOf("|"))
        } else {
            return null
        }

        return name

    }

    // Returns the part of the checksum that follows the first "i"
    fun parseChecksumPart(profileCheckSum: String): String {
        // Only the segment up to a second "i" is kept: "abcixyz" gives "xyz", but "aibic" gives
        // "b". Empty input or input without "i" gives "".
        return if (TextUtils.isEmpty(profileCheckSum) || !profileCheckSum.contains("i")) {
            ""
        } else profileCheckSum.split("i")[1]
    }

    fun getDisplayNameOrUsername(chatContactModel: RealTimeChatContactModel): String? {
        // A display name that is null, empty or only whitespace falls back to the username, which
        // may itself be null.
        return if (TextUtils.isEmpty(chatContactModel.displayName) || chatContactModel.displayName!!.trim { it <= ' ' }.isEmpty()) {
            chatContactModel.username
        } else chatContactModel.displayName
    }

    fun isDppOrShortlist(category: ChatCategory?): Boolean {
        // A null category gives false.
        return ChatCategory.DPP == category || ChatCategory.SHORTLIST == category
    }
}
