/*
 * Reads chat data held by the shared XMPP client's sync manager. Three getters look up the
 * conversation keyed by a ChatCategory type string and return its messages, or null when no such
 * conversation exists. getRosterContactNames walks every conversation's messages to gather user
 * ids. toXmppMessage turns a stored chat record into the XMPP library's message entity.
 */
package com.telmelia.android.chat.utilities

import app.model.Conversation
import app.model.Message2
import app.xmpp.support.XmppClient
import com.telmelia.android.chat.db.model.ChatMessageRecord
import com.telmelia.android.utils.AppLogger
import com.telmelia.xmpplib.database.entity.ChatMessage2
import app.chat.types.MessageType
import app.chat.types.MessageStatus

object ChatContactUtils2 {

        @JvmStatic
        fun getAcceptanceList(): List<Message2>? {
            val client = XmppClient.getInstance()
            // findContact is keyed by the category's type string, so changing a type value in
            // ChatCategory changes which conversation is found here.
            val model: Conversation? = client.getSyncManager().findContact(ChatCategory.ACCEPTANCE.type)
            return model?.messages
        }


        @JvmStatic
        fun getInterestReceivedList(): List<Message2>? {
            val client = XmppClient.getInstance()
            val model: Conversation? = client.getSyncManager().findContact(ChatCategory.INTEREST_RECEIVED.type)
            return model?.messages
        }


        @JvmStatic
        fun getInterestsSentList(): List<Message2>? {
            val client = XmppClient.getInstance()
            val model: Conversation? = client.getSyncManager().findContact(ChatCategory.INTERESTS_SEND.type)
            return model?.messages
        }

        @JvmStatic
        fun toXmppMessage(data: ChatMessageRecord, isOutgoing: Boolean): ChatMessage2 {

            // The stored delivery status number is converted with MessageStatus.fromNo before the
            // entity is built.
            val status : MessageStatus = MessageStatus.fromNo(data.deliveryStatus)
            // The peer field holds the receiver for outgoing messages and the sender for incoming
            // ones. The message type is always Text, whatever the record holds.
            return ChatMessage2(
                data.chatMessageId,
                data.legacyMessageId,
                if(isOutgoing) data.receiver else data.sender,
                data.message,
                data.createTime,
                data.updateTime,
                isOutgoing,
                status,
                MessageType.Text,
                data.isAutoGenerateMessage
            )

        }

    /**
     * Builds a flat list of user ids across all conversations. Null conversations, null message
     * lists and messages for which ChatContactUtils.getUserIdFromContact returns null are skipped.
     * Duplicate ids are kept. An empty list comes back when the sync manager has no contacts.
     */
    fun getRosterContactNames(): List<String> {
        val rosterContactNames: MutableList<String> = java.util.ArrayList()
        val client = XmppClient.getInstance()
        val syncManager = client.getSyncManager()
        val rosterGroup = syncManager.getContacts()
        if (rosterGroup != null) {
            for (rosterContact in rosterGroup) {

                if (rosterContact != null) {
                    AppLogger.log("Roster Group: ", rosterContact.title)

                    val messages = rosterContact.messages

                    if (messages != null) {
                        for (rosterContacts in messages) {
                            val userId = ChatContactUtils.getUserIdFromContact(rosterContacts)
                            if (userId != null) {
                                rosterContactNames.add(userId)
                            }
                        }
                    }
                }
            }
        }
        return rosterContactNames
    }

}
