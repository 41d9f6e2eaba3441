/*
 * Database access for the chat_thread table, exposing only a delete of every row. The constructor
 * builds statement objects tied to the given RoomDatabase and keeps the DELETE statement in a
 * field. clearAll borrows that statement, runs it inside a transaction and returns the number of
 * rows removed.
 */
package com.telmelia.xmpplib.database.message;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telmelia.xmpplib.database.entity.ChatThread;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatThreadDaoImpl implements ChatThreadDao {
  private final RoomDatabase __db;

  // Holds one compiled DELETE that clearAll reuses across calls instead of compiling it each time.
  private final SharedSQLiteStatement clearAllStatement;

  public ChatThreadDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    new EntityInsertionAdapter<ChatThread>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `chat_thread` (`chat_id`,`last_message_id`,`last_message_time`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ChatThread value) {
        if (value.getChatId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getChatId());
        }
        if (value.getLastMessageId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getLastMessageId());
        }
        if (value.getLastMessageTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, value.getLastMessageTime());
        }
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "update chat_thread set last_message_id=? and last_message_time=? where chat_id=?";
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from chat_thread where chat_id=?";
      }
    };
    this.clearAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chat_thread";
        return _query;
      }
    };
  }



  @Override
  public int clearAll() {
    // Fails fast when this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The statement is borrowed here and handed back in the finally block, so it is released even
    // when the delete throws.
    final SupportSQLiteStatement _stmt = clearAllStatement.acquire();
    __db.beginTransaction();
    try {
      // Returns the deleted-row count, for example 3 when three threads were stored, or 0 on an
      // empty table.
      int _result = _stmt.executeUpdateDelete();
      // Without this mark, endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      clearAllStatement.release(_stmt);
    }
  }
}
