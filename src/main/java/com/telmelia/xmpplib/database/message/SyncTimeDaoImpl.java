/*
 * Database access for the last_message_sync_time table, which holds one sync time per p_id. The
 * constructor builds an insertion adapter and a shared DELETE statement. insert saves a row inside
 * a transaction and returns its row id. findByPId reads the first matching row back into a
 * ChatThread2, or null. clearAll empties the table and returns the deleted count.
 */
package com.telmelia.xmpplib.database.message;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telmelia.xmpplib.database.entity.ChatThread2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncTimeDaoImpl implements SyncTimeDao {
  private final RoomDatabase __db;

  // Binds a ChatThread2 to the INSERT OR REPLACE below; insert uses it to get back the new row id.
  private final EntityInsertionAdapter<ChatThread2> __insertionAdapterOfChatThread2;

  // One compiled DELETE, borrowed and released on each clearAll call.
  private final SharedSQLiteStatement clearAllStatement;

  public SyncTimeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatThread2 = new EntityInsertionAdapter<ChatThread2>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an ind of 0 into NULL, so a ChatThread2 that has not been saved yet is
        // written with a NULL ind rather than 0. OR REPLACE replaces any row that conflicts on a
        // unique key instead of failing.
        return "INSERT OR REPLACE INTO `last_message_sync_time` (`ind`,`p_id`,`last_message_time`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ChatThread2 value) {
        // ind is a primitive long and is bound directly, so 0 reaches nullif above.
        statement.bindLong(1, value.getInd());
        // A null p_id is bound as SQL NULL rather than passed to bindString.
        if (value.getPId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getPId());
        }
        statement.bindLong(3, value.getLastMessageTime());
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "update last_message_sync_time set last_message_time=? where p_id=?";
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from last_message_sync_time where p_id=?";
      }
    };
    this.clearAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM last_message_sync_time";
        return _query;
      }
    };
  }

  @Override
  public long insert(ChatThread2 time) {
    // Fails fast when this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row.
      long _result = __insertionAdapterOfChatThread2.insertAndReturnId(time);
      // Only this mark makes endTransaction commit; an exception skips it, and the insert is
      // rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ChatThread2 findByPId(String pId) {
    final String _sql = "select * from last_message_sync_time where p_id=?";
    // Borrows a pooled query with one argument slot; it is returned by release in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pId == null) {
      _statement.bindNull(_argIndex); 
    } else {
      _statement.bindString(_argIndex, pId);
    }
    __db.assertNotSuspendingTransaction();
    // The false argument runs the read without cancellation support.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the column is missing, so a schema without ind, p_id or
      // last_message_time fails here rather than reading wrong data.
      final int _cursorIndexOfInd = CursorUtil.getColumnIndexOrThrow(_cursor, "ind");
      final int _cursorIndexOfPId = CursorUtil.getColumnIndexOrThrow(_cursor, "p_id");
      final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_time");
      final ChatThread2 _result;
      // Only the first row is read; further rows with the same p_id are ignored.
      if (_cursor.moveToFirst()) {
        final String _tmpPId;
        _tmpPId = _cursor.getString(_cursorIndexOfPId);
        final long _tmpLastMessageTime;
        _tmpLastMessageTime = _cursor.getLong(_cursorIndexOfLastMessageTime);
        // The constructor takes p_id and time, so ind is set afterwards through setInd.
        _result = new ChatThread2(_tmpPId,_tmpLastMessageTime);
        final long _tmpInd;
        _tmpInd = _cursor.getLong(_cursorIndexOfInd);
        _result.setInd(_tmpInd);
      } else {
        // No matching row, including a null pId that matched nothing, yields null rather than an
        // empty object.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the query frees both, even when a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int clearAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is borrowed here and handed back after endTransaction in the finally block.
    final SupportSQLiteStatement _stmt = clearAllStatement.acquire();
    __db.beginTransaction();
    try {
      // Returns the count of deleted rows, 0 when the table was already empty.
      int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      clearAllStatement.release(_stmt);
    }
  }
}
