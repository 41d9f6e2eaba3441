/*
 * Declares three callbacks through which the message store reports a message's delivery status, an
 * incoming chat request with its kind, and a contact's chat state, which arrives with only the
 * user string.
 */
package app.chat.listeners;

import com.telmelia.xmpplib.database.entity.ChatMessage2;

import app.chat.types.ChatState2;
import app.chat.types.MessageStatus;
import app.chat.types.RequestType;

/** Receives message events from the MessageStore (ChatMessageManager). */
public interface ChatListener {
    void onMessageStatus(ChatMessage2 chatMessage, MessageStatus messageState);

    void onRequest(ChatMessage2 chatMessage, RequestType messageType);

    void onChatState(String user, ChatState2 chatState);
}
