/*
 * Declares the message operations that MessageRepositoryImpl builds on: inserts, lookups by id or
 * chat, time-based paging, state changes and deletes. The update and delete methods return row
 * counts. The repository compares these counts with zero to decide whether to reread a message.
 */
package com.telmelia.xmpplib.database.message;

import com.telmelia.xmpplib.database.entity.ChatMessage2;

import java.util.List;

import app.chat.types.MessageStatus;

public interface MessageDao {

    long[] insertAll(List<ChatMessage2> messages);

    long insert(ChatMessage2 message);

    ChatMessage2 findById(String id);

    List<ChatMessage2> getAll();

    // Find older messages
    List<ChatMessage2> getMessagesBefore(String chatId, long time);

    // Find newer messages
    List<ChatMessage2> getMessagesAfter(String chatId, long time);

    // Latest message of a chat
    ChatMessage2 findLatestByChatId(String chatId);

    //Load last N messages for a chat
    List<ChatMessage2> getLatestByChatId(String chatId, int limit);

    int deleteByChatId(String chatId);
    int clearAll();

    // Mark messages as delivered
    int updateDeliveredAt(String chatId, long deliveryTime,MessageStatus messageState);

    int updateState(String chatId,MessageStatus state);

    int updateAllDelivered(String chatId);
    int updateSentState(String chatId,MessageStatus state);

    // Mark Multiple messages as read
    int markReadUpTo(String chatId, long readTime, MessageStatus state);
    // Mark messages as Read
    int updateReadAt(String chatId,long time,MessageStatus state);

    /**
     * Unlike its neighbours, this takes isSent first and chatId last. The repository's
     * updateAllDelivered passes false with Delivered.
     */
    int updateStateByChat(boolean isSent,MessageStatus messageState,String chatId);

    /**
     * MessageRepositoryImpl always calls this with isSent false.
     */
    List<ChatMessage2> getPendingByChatId(String chatId, boolean isSent);

    /**
     * MessageRepositoryImpl always calls this with isDeleted false.
     */
    List<ChatMessage2> getByChatIdFiltered(String chatId, boolean isDeleted);

    ChatMessage2 findLatestByChatIdAndState(String chatId,MessageStatus state);

    ChatMessage2 findFirstByChatIdAndState(String chatId, MessageStatus state);

    int deleteByIds(List<String> ids);

    /**
     * MessageRepositoryImpl.deleteOlderThan passes its String argument as likeColumn and its long
     * as cutOffTime.
     */
    int deleteOlderThan(String likeColumn,long cutOffTime);
}
