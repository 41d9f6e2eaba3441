/*
 * Declares the message store that callers use instead of MessageDao. Some methods return plain
 * values and run on the caller's thread. Others return Single or Maybe, so the work waits for a
 * subscriber. State changes return a Maybe carrying the reread message.
 */
package com.telmelia.xmpplib.database.repository;

import io.reactivex.Maybe;
import io.reactivex.Single;

import com.telmelia.xmpplib.database.entity.ChatMessage2;

import java.util.List;

import app.chat.types.MessageStatus;

public interface MessageRepository {

  ChatMessage2 findById(String id);

  /**
   * MessageRepositoryImpl returns the ind of the latest message in that state, or else the first
   * match's server received time, or -1 when none match.
   */
  long getMessageIdByState(String likeColumn, MessageStatus state);

  int updateAllDelivered(String likeColumn);

  long insert(ChatMessage2 message);

  Single<ChatMessage2> insertAndGet(ChatMessage2 message);
  long[] insertAll(List<ChatMessage2> messages);

  List<ChatMessage2> getAll();

  /**
   * The long comes first and the String second here; the implementation swaps them into the dao's
   * order.
   */
  int deleteOlderThan(long lastViewable, String likeColumn);

  int deleteByIds(List<String> ids);

  ChatMessage2 findLatestByChatId(String likeColumn);

  List<ChatMessage2> getLatestByChatId(String likeColumn, int limit);

  List<ChatMessage2> getByChatId(String pId);

  Single<Integer> clearAll();

  /**
   * The result holds the reread message, or is empty when no row changed.
   */
  Maybe<ChatMessage2> changeMessageState(String messageId, MessageStatus messageState,
      long timeStamp);

  Single<Integer> deleteByChatId(String value);

  Single<Integer> markAllDelivered(String value);

  /**
   * MessageRepositoryImpl forwards the long as the read time and always applies the Read state.
   */
  int markReadUpTo(String value, long lastViewableTime);

  Single<List<ChatMessage2>> getMessagesBefore(String chatId, long oldestTimestamp);
  Single<List<ChatMessage2>> getMessagesAfter(String chatId, long oldestTimestamp);

  Maybe<ChatMessage2> updateStateAndGet(String messageId, MessageStatus messageState);

  List<ChatMessage2> getPendingByChatId(String pId);
}
