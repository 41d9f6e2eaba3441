/*
 * Implements MessageRepository over a single MessageDao. Most methods forward straight to the dao
 * and run on the caller's thread. The Single and Maybe methods wrap dao calls in fromCallable, so
 * nothing touches the database until subscription. State changes choose a dao update by status,
 * then reread the message by id when at least one row changed. Some methods fix dao flags, such as
 * isSent false or isDeleted false, or reorder arguments, so callers cannot set them.
 */
package com.telmelia.xmpplib.database.repository.impl;

import io.reactivex.Maybe;
import io.reactivex.Single;

import com.telmelia.xmpplib.database.entity.ChatMessage2;
import com.telmelia.xmpplib.database.message.MessageDao;
import com.telmelia.xmpplib.database.repository.MessageRepository;

import java.util.List;

import app.chat.types.MessageStatus;

public class MessageRepositoryImpl implements MessageRepository {

  private MessageDao dao;

  public MessageRepositoryImpl(MessageDao dao) {
    this.dao = dao;
  }

  @Override
  public Single<Integer> clearAll() {
    // Nothing is deleted until subscription; an exception thrown by the dao reaches the subscriber
    // as onError.
    return Single.fromCallable(() -> dao.clearAll());
  }

  @Override
  public Single<Integer> deleteByChatId(String likeColumn) {
    return Single.fromCallable(() -> dao.deleteByChatId(likeColumn));
  }

  @Override
  public List<ChatMessage2> getPendingByChatId(String likeColumn) {
    // The isSent flag is fixed to false, so callers cannot ask for sent messages here.
    return dao.getPendingByChatId(likeColumn, false);
  }

  @Override
  public List<ChatMessage2> getAll() {
    return dao.getAll();
  }


  @Override
  public List<ChatMessage2> getLatestByChatId(String chatId, int limit) {
    return dao.getLatestByChatId(chatId, limit);
  }

  @Override
  public int deleteByIds(List<String> ids) {
    return dao.deleteByIds(ids);
  }

  @Override
  public Maybe<ChatMessage2> updateStateAndGet(String chatId,
      MessageStatus messageState) {
    // Passes a timestamp of 0. Only the Delivered and Read branches forward the timestamp, so
    // those two states would store 0 when reached this way.
    return changeMessageState(chatId, messageState, 0L);
  }


  @Override
  public ChatMessage2 findLatestByChatId(String likeColumn) {
    return dao.findLatestByChatId(likeColumn);
  }

  @Override
  public Single<Integer> markAllDelivered(String chatId) {
    return Single.fromCallable(() -> dao.updateAllDelivered(chatId));
  }


 //todo: when is exception thrown and how do we catch in local repo
  @Override
  public Maybe<ChatMessage2> changeMessageState(String chatId,
      MessageStatus messageState,
      long timeStamp) {
    //todo: state field could also indicate if latest is factual or devised
    String logMessage="Final call in changeMessageState"+messageState;

    // Sent, Delivered and Read each have their own dao update. Every other status goes through the
    // generic updateState. Each branch rereads with findById, using the same id it updated.
    switch (messageState) {
      case Sent:
        return Maybe.fromCallable(() -> {
          // Reread only when at least one row changed, otherwise the Maybe completes empty.
          if (dao.updateSentState(chatId, messageState) > 0) {
            return findById(chatId);
          } else {
            return null;
          }
        });
      case Delivered:
        return Maybe.fromCallable(() -> {
          // The timestamp is forwarded as the delivery time. For example, timeStamp 5000 with
          // Delivered calls updateDeliveredAt(id, 5000, Delivered).
          if (dao.updateDeliveredAt(chatId, timeStamp, messageState) > 0) {
            return findById(chatId);
          } else {
            return null;
          }
        });
      case Read:
        return Maybe.fromCallable(() -> {
          // The timestamp is forwarded as the read time, together with the Read status.
          if (dao.updateReadAt(chatId, timeStamp, messageState) > 0) {
            return findById(chatId);
          } else {
            return null;
          }
        });
      default:
        // Covers every status not named above; no timestamp is stored on this path.
        return Maybe.fromCallable(() -> {
          if (dao.updateState(chatId ,messageState) > 0) {
            return findById(chatId);
          } else {
            return null;
          }
        });
    }
  }

  @Override
  public int deleteOlderThan(long lastViewable, String cutoffTime) {
    // Reorders the arguments into the dao's order: the String becomes likeColumn and lastViewable
    // becomes cutOffTime.
    return dao.deleteOlderThan(cutoffTime, lastViewable);
  }

  @Override
  public int markReadUpTo(String chatId, long messageId) {
    // The long parameter becomes the dao's readTime, and the state is always Read.
    return dao.markReadUpTo(chatId, messageId, MessageStatus.Read);
  }


  @Override
  public List<ChatMessage2> getByChatId(String likeColumn) {
    // isDeleted is fixed to false here.
    return dao.getByChatIdFiltered(likeColumn, false);
  }

  @Override
  public ChatMessage2 findById(String id) {
    return dao.findById(id);
  }


  @Override
  public Single<List<ChatMessage2>> getMessagesBefore(String chatId, long oldestTimestamp) {
    // The query runs at subscription, and its list is emitted as the single value.
    return Single.fromCallable(() -> {
      return dao.getMessagesBefore(chatId, oldestTimestamp);
    });
  }


  @Override
  public long getMessageIdByState(String likeColumn, MessageStatus state) {
    ChatMessage2 latestMessage = dao.findLatestByChatIdAndState(likeColumn, state);
    // A non-zero ind from the latest match wins. For example, an ind of 42 returns 42. An ind of 0
    // falls through to the first-match lookup.
    if (latestMessage != null && latestMessage.getInd() != 0L) {
      return latestMessage.getInd();
    }
    // This lookup is reached when the latest match is absent or has ind 0. It then uses the first
    // match's server received time instead.
    ChatMessage2 firstMessage = dao.findFirstByChatIdAndState(likeColumn, state);

    // -1 signals that no message in that state exists for the chat.
    if (firstMessage == null) return -1L;

    long serverReceivedTime = firstMessage.getServerReceivedTime();

    return serverReceivedTime;
  }

  @Override
  public int updateAllDelivered(String likeColumn) {
  // Marks messages of the chat that match isSent false as Delivered, returning the count changed.
  return dao.updateStateByChat(false,MessageStatus.Delivered,likeColumn);
  }

  @Override
  public Single<List<ChatMessage2>> getMessagesAfter(String chatId, long oldestTimestamp) {
    return Single.fromCallable(() -> {
      return dao.getMessagesAfter(chatId, oldestTimestamp);
    });
  }

  @Override
  public long insert(ChatMessage2 message) {
return dao.insert(message);
  }

  @Override
  public Single<ChatMessage2> insertAndGet(ChatMessage2 message) {
 return Single.fromCallable(()-> {
   // A positive row id means the insert wrote a row. The message is then reread by its own id, so
   // the emitted value shows the stored state.
   long rowId = dao.insert(message);
   if (rowId > 0) {
     return findById(message.getId());
   } else {
     return null;
   }
 });
  }

  @Override
  public long[] insertAll(List<ChatMessage2> messages) {
    return dao.insertAll(messages);
  }


}
