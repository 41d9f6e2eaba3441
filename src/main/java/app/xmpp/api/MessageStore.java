package app.xmpp.api;

import io.reactivex.Single;

import java.util.List;

import org.jivesoftware.smack.packet.ExtensionElement;

import app.chat.listeners.ChatListener;
import app.chat.types.ChatState2;
import app.chat.types.RequestType;
import com.telmelia.xmpplib.database.entity.ChatMessage2;
import com.telmelia.xmpplib.database.entity.ChatThread2;

/**
 * Thread-oriented calls take a threadId, while conversation-level calls take a jid string. Callers
 * must pass the matching key.
 */
public interface MessageStore {
    /* ================== Message APIs ================== */

    // Persist a message
     long insertMessage(ChatMessage2 message);

    // Bulk insert
     long[] insertMessages(List<ChatMessage2> messages);

    // Update message status
     void updateMessageStatus(String messageId, String status);

    // Fetch recent messages for a conversation
     List<ChatMessage2> getRecentMessages(String threadId, int limit);

     long getLastMessageTime(String threadId);

     List<ChatMessage2> getMessagesByThread(String threadId);

     ChatMessage2 getMessage(String threadId);

    // Fetch unsent messages
     List<ChatMessage2> getUnsentMessages(String threadId);

     /**
      * Declared to throw any Exception, so callers must handle failures from every implementation.
      */
     void processMessage(ChatMessage2 message, List<ExtensionElement> extensionElements, RequestType type) throws Exception;

     List<ChatMessage2> getAllMessages();

    /* ================== Thread / Chat APIs ================== */

    // Mark a thread as read up to a message
     void markThreadRead(String jid, String messageId);

    // Return unread count for a thread
     int countUnread(String jid);

    // Delete the messages of a conversation
     void deleteMessages(String jid);

    // Delete specific messages
     int deleteMessagesByIds(List<String> messageIds);

    /* ================== Maintenance / Lifecycle ================== */

     void clear();

     /**
      * Separate from clear(), which empties the store's contents rather than releasing it.
      */
     void close();

     void registerListener(ChatListener listener);

     void unregisterListener(ChatListener listener);

     /**
      * Both loaders take the last loaded message id and deliver results later through Single
      * rather than returning them.
      */
     Single<List<ChatMessage2>> loadMessagesAsync(String jid, long lastMsgId);
     Single<List<ChatMessage2>> loadOlderMessagesAsync(String jid, long lastMsgId);
     void attachHandler(String jid, ChatState2 chatState);

     String getLocalJid();


     /**
      * The async count yields a Long, while countMessages returns an int bounded by
      * loadedMessageId.
      */
     Single<Long> countMessagesAsync(String jid);
     int countMessages(String jid,long loadedMessageId);

     /**
      * "since" is a long, compared against message data rather than a message id string.
      */
     int countUnreadSince(String jid, long since);

    ChatMessage2 getLastMessage(String jid);

    boolean hasThread(ChatThread2 chatThread);

    boolean hasMessages(String jidString);


    ChatThread2 findThread(String fromJid);

    void removeThread(String Jidstring);
}
