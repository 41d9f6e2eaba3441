/*
 * Reads and writes rows of the SQLite message table through Room, implementing MessageDao. The
 * constructor prepares one insertion adapter and a set of reusable update and delete statements.
 * Write methods acquire one of these, bind arguments by position, run it inside a database
 * transaction and release it in a finally block. Read methods borrow a pooled RoomSQLiteQuery, run
 * it through DBUtil.query and turn each cursor row into a ChatMessage2 by column name. Enum fields
 * cross the boundary as integers through MessageStateConverter and ReceiptStateConverter, and
 * booleans are stored as 1 or 0, so the fixed status codes and flag values in the queries depend
 * on that encoding.
 */
package com.telmelia.xmpplib.database.message;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telmelia.xmpplib.database.converter.MessageStateConverter;
import com.telmelia.xmpplib.database.converter.ReceiptStateConverter;
import com.telmelia.xmpplib.database.entity.ChatMessage2;

import app.chat.types.MessageStatus;
import app.chat.types.MessageType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps no mutable state beyond the statements built once in the constructor, so each call stands
 * alone. When two threads use the same shared statement at once, Room's acquire hands the second
 * one a freshly compiled statement instead of the cached one.
 */
public final class MessageDaoImpl implements MessageDao {
    /**
     * Every query, statement and transaction below runs against this database, so all prepared
     * statements share its connection and transaction state.
     */
    private final RoomDatabase database;
    /**
     * Writes whole ChatMessage2 rows; insert and insertAll wrap it in their own transaction.
     */
    private final EntityInsertionAdapter<ChatMessage2> insertAdapter;
    /**
     * Sets message_status for rows with one message_id; shared by updateSentState and updateState.
     */
    private final SharedSQLiteStatement updateStatusStatement;
    /**
     * Sets message_status and delivery_time for rows with one message_id; used by
     * updateDeliveredAt.
     */
    private final SharedSQLiteStatement updateDeliveryStatement;
    /**
     * Sets message_status and read_time for rows with one message_id; used by updateReadAt.
     */
    private final SharedSQLiteStatement updateReadStatement;
    /**
     * Sets message_status for one user_id's rows created at or before a time; used by
     * markReadUpTo.
     */
    private final SharedSQLiteStatement updateStatusByUserStatement;
    /**
     * Removes every row of the table; used by clearAll.
     */
    private final SharedSQLiteStatement deleteAllStatement;
    /**
     * Removes rows matching a message_id; used by updateAllDelivered.
     */
    private final SharedSQLiteStatement deleteByMessageIdStatement;
    /**
     * Removes every row of one user_id; used by deleteByChatId.
     */
    private final SharedSQLiteStatement deleteByUserIdStatement;

    /**
     * Builds the statement objects up front but compiles none of them: Room compiles each one from
     * its createQuery on first acquire. An error in a query string therefore surfaces only when a
     * method first uses that statement, not at construction.
     */
    public MessageDaoImpl(RoomDatabase database) {
        this.database = database;
        // Room calls createQuery once to compile the INSERT and then calls bind for each entity.
        // The parameter positions in bind must therefore follow the column list in createQuery one
        // for one.
        this.insertAdapter = new EntityInsertionAdapter<ChatMessage2>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ChatMessage2 message) {
                // Position 1 feeds nullif(?, 0) in the VALUES list. An ind of 0 becomes NULL,
                // which lets SQLite choose the key when ind is the table's integer primary key. A
                // non-zero ind such as 42 is written as given and, under INSERT OR REPLACE,
                // overwrites any row already holding 42.
                statement.bindLong(1, message.getInd());
                // Each nullable String column binds SQL NULL explicitly, because Android's
                // bindString rejects a null value. The same pattern repeats below for
                // legacy_message_id, user_id and message_Body.
                if (message.getMessageId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, message.getMessageId());
                }

                if (message.getLegacyMessageId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, message.getLegacyMessageId());
                }

                if (message.getUserId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, message.getUserId());
                }

                if (message.getMessageBody() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, message.getMessageBody());
                }

                // viewed_time, delivery_time and read_time come from primitive longs and are
                // always bound as numbers, so this path never writes NULL to them. created_time is
                // the only nullable timestamp and binds NULL when the entity has none.
                statement.bindLong(6, message.getViewedTime());
                if (message.getCreatedTime() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, message.getCreatedTime());
                }

                statement.bindLong(8, message.getDeliveryTime());
                statement.bindLong(9, message.getReadTime());
                // Booleans are stored as 1 or 0; the read methods turn any non-zero value back
                // into true.
                statement.bindLong(10, message.isMine() ? 1L : 0L);

                // The status enum is stored as the integer MessageStateConverter.toNo returns. The
                // fixed codes 2 and 3 in the queries below are compared against these stored
                // numbers.
                statement.bindLong(11, MessageStateConverter.toNo(message.getMessageStatus()));
                // content_type is written through ReceiptStateConverter.toNo and read
                // back through its fromNo, so the two directions must stay paired.
                statement.bindLong(12, ReceiptStateConverter.toNo(message.getContentType()));

                // auto_genereated_msg and synced_with_server use the same 1/0 encoding, which the
                // filters in getByChatIdFiltered and the two state lookups rely on.
                statement.bindLong(13, message.isAutoGeneratedMsg() ? 1L : 0L);
                statement.bindLong(14, message.isSyncedWithServer() ? 1L : 0L);
                // update_time is last both in the column list and in the binding order;
                // findLatestByChatIdAndState orders rows by it.
                statement.bindLong(15, message.getUpdateTime());
            }

            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, an insert that collides with an existing row on the
                // primary key or on any unique column deletes that row and writes the new one
                // instead of failing. The column order here fixes the positions used in bind.
                return "INSERT OR REPLACE INTO `message` (`ind`,`message_id`,`legacy_message_id`,`user_id`,`message_Body`,`viewed_time`,`created_time`,`delivery_time`,`read_time`,`is_mine`,`message_status`,`content_type`,`auto_genereated_msg`,`synced_with_server`,`update_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.updateStatusStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "update message set message_status=? where message_id=?";
            }
        };
        this.updateDeliveryStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholders run status, delivery time, then message id, and updateDeliveredAt
                // binds them in exactly that order.
                return "update message set message_status=?,  delivery_time=? where message_id=?";
            }
        };
        this.updateReadStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholders run status, read time, then message id, matching the bindings in
                // updateReadAt.
                return "update message set message_status=?, read_time=? where message_id=?";
            }
        };
        // Created but never kept; nothing in this class runs these statements.
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "update message set read_time=?, message_status=? where user_id=? and message_status=?";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "update message set read_time=?, message_status=? where user_id=? and is_mine=? and created_time<=?";
            }
        };
        this.updateStatusByUserStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // created_time<=? is inclusive, and rows whose created_time is NULL never satisfy
                // the comparison, so they keep their status.
                return "update message set message_status=? where user_id=? and created_time<=?";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "update message set message_status=? and delivery_time=? where message_id=?";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "update message set read_time=? where message_id=?  and message_status=?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every message row goes, across all users.
                return "DELETE FROM message";
            }
        };
        this.deleteByMessageIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // message_id is matched exactly; if several rows share the id, all of them are
                // removed.
                return "DELETE FROM message WHERE message_id=?";
            }
        };
        this.deleteByUserIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes a whole conversation's rows in one statement.
                return "DELETE FROM message WHERE user_id=?";
            }
        };
    }

    /**
     * Deletes every row whose user_id equals chatId and returns how many rows went. A null chatId
     * binds NULL, and since user_id = NULL is never true in SQL, that deletes nothing and returns
     * 0.
     */
    @Override
    public int deleteByChatId(String chatId) {
        // Room throws here when the call comes from a context that inherits a suspending
        // transaction, so blocking DAO calls are not mixed into one.
        this.database.assertNotSuspendingTransaction();
        // acquire returns the shared compiled statement, or a fresh one if another caller holds
        // it. It must be released in the finally block, or every later call compiles a new
        // statement.
        SupportSQLiteStatement stmt = this.deleteByUserIdStatement.acquire();
        if (chatId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, chatId);
        }
        // The transaction makes the delete atomic. If executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the change back.
        this.database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows affected, which becomes the method's
            // result.
            int result = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            // The transaction ends before the statement is released, so the statement stays in use
            // until the write is committed or rolled back.
            this.database.endTransaction();
            this.deleteByUserIdStatement.release(stmt);
        }
    }

    /**
     * Empties the message table and returns the number of rows removed. It uses the same acquire,
     * transact and release sequence as deleteByChatId, but binds nothing.
     */
    @Override
    public int clearAll() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            int result = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(stmt);
        }
    }

    /**
     * Returns only rows with is_mine=0, read_time=0 and stored status code 3, newest created_time
     * first. Nothing is passed in, so the result covers all users. When nothing matches, the
     * result is an empty list rather than null.
     */
    @Override
    public List<ChatMessage2> getAll() {
        // The query has no placeholders, hence the argument count of 0. SQLite treats NULL as the
        // lowest value, so under the descending order rows with a NULL created_time come after all
        // dated rows.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from message where is_mine=0 and read_time=0 and message_status=3 order by created_time desc", 0);
        this.database.assertNotSuspendingTransaction();
        // maybeCopy false hands back the live cursor without copying it, and the null signal means
        // the query cannot be cancelled. The cursor is closed and the pooled query released in the
        // finally block, even if mapping a row throws.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if a column is missing, so a renamed column fails here instead of feeding
            // wrong values into the entity.
            int _cursorIndexOfInd = CursorUtil.getColumnIndexOrThrow(_cursor, "ind");
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfLegacyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "legacy_message_id");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_Body");
            int _cursorIndexOfViewedtime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_time");
            int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
            int _cursorIndexOfDeliverytime = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_time");
            int _cursorIndexOfReadtime = CursorUtil.getColumnIndexOrThrow(_cursor, "read_time");
            int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
            int _cursorIndexOfMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "message_status");
            int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            int _cursorIndexOfAutoGeneratedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_genereated_msg");
            int _cursorIndexOfSyncedWithServer = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_with_server");
            int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            // The list is sized from the cursor's row count so it does not grow while being
            // filled.
            List<ChatMessage2> _result = new ArrayList(_cursor.getCount());

            // The cursor starts before the first row, so moveToNext visits each row once and
            // returns false after the last. An empty result skips the loop entirely.
            while(_cursor.moveToNext()) {
                long _tmpInd = _cursor.getLong(_cursorIndexOfInd);
                String _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                String _tmpLegacyMessageId = _cursor.getString(_cursorIndexOfLegacyMessageId);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                String _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
                long _tmpViewedTime = _cursor.getLong(_cursorIndexOfViewedtime);
                Long _tmpCreatedTime;
                // created_time is the only column read through an isNull check, so a stored NULL
                // stays null in the entity instead of becoming a number.
                if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
                    _tmpCreatedTime = null;
                } else {
                    _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
                }

                long _tmpDeliveryTime = _cursor.getLong(_cursorIndexOfDeliverytime);
                long _tmpReadTime = _cursor.getLong(_cursorIndexOfReadtime);
                // Any non-zero stored value reads as true, matching the 1/0 that bind writes.
                boolean _tmpIsMine = _cursor.getInt(_cursorIndexOfIsMine) != 0;
                // Both enum columns are turned back from integers with the converters' fromNo, the
                // inverse of the toNo calls in bind.
                MessageStatus _tmpMessageStatus = MessageStateConverter.fromNo(_cursor.getInt(_cursorIndexOfMessageStatus));

                MessageType _tmpContentType = ReceiptStateConverter.fromNo(_cursor.getInt(_cursorIndexOfContentType));
                boolean _tmpAutoGeneratedMessage = _cursor.getInt(_cursorIndexOfAutoGeneratedMessage) != 0;
                boolean _tmpSyncedWithServer = _cursor.getInt(_cursorIndexOfSyncedWithServer) != 0;
                long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);

                // The constructor takes update time right after read time and before the flags,
                // unlike the column order of the insert. Arguments here must follow the
                // constructor's order, not the table's.
                _result.add(new ChatMessage2(
                        _tmpInd,
                        _tmpMessageId,
                        _tmpLegacyMessageId,
                        _tmpUserId,
                        _tmpMessageBody,
                        _tmpViewedTime,
                        _tmpCreatedTime,
                        _tmpDeliveryTime,
                        _tmpReadTime,
                        _tmpUpdateTime,
                        _tmpIsMine,
                        _tmpMessageStatus,
                        _tmpContentType,
                        _tmpAutoGeneratedMessage,
                        _tmpSyncedWithServer
                ));
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns up to limit rows for one user_id, newest created_time first. For example, limit 20
     * with 35 matching rows returns the 20 most recent. A limit of 0 gives an empty list, and
     * SQLite treats a negative limit as no limit at all.
     */
    @Override
    public List<ChatMessage2> getLatestByChatId(String chatId, int limit) {
        // "limit?" without a space still parses, and the ? is the second of the two declared
        // placeholders.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from message where user_id=? order by created_time desc limit?", 2);
        // A null chatId binds NULL, which equals no user_id, so the result is an empty list.
        if (chatId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, chatId);
        }

        _statement.bindLong(2, (long) limit);
        // Binding touches only the in-memory query object, so the assertion can come after it and
        // still precede any database access.
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Uses the same name-based column lookup and row mapping as getAll.
            int _cursorIndexOfInd = CursorUtil.getColumnIndexOrThrow(_cursor, "ind");
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfLegacyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "legacy_message_id");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_Body");
            int _cursorIndexOfViewedtime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_time");
            int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
            int _cursorIndexOfDeliverytime = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_time");
            int _cursorIndexOfReadtime = CursorUtil.getColumnIndexOrThrow(_cursor, "read_time");
            int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
            int _cursorIndexOfMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "message_status");
            int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            int _cursorIndexOfAutoGeneratedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_genereated_msg");
            int _cursorIndexOfSyncedWithServer = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_with_server");
            int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            // Capacity comes from getCount, which is at most limit for a non-negative limit.
            List<ChatMessage2> _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                long _tmpInd = _cursor.getLong(_cursorIndexOfInd);
                String _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                String _tmpLegacyMessageId = _cursor.getString(_cursorIndexOfLegacyMessageId);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                String _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
                long _tmpViewedTime = _cursor.getLong(_cursorIndexOfViewedtime);
                Long _tmpCreatedTime;
                if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
                    _tmpCreatedTime = null;
                } else {
                    _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
                }

                long _tmpDeliveryTime = _cursor.getLong(_cursorIndexOfDeliverytime);
                long _tmpReadTime = _cursor.getLong(_cursorIndexOfReadtime);
                boolean _tmpIsMine = _cursor.getInt(_cursorIndexOfIsMine) != 0;
                MessageStatus _tmpMessageStatus = MessageStateConverter.fromNo(_cursor.getInt(_cursorIndexOfMessageStatus));

                MessageType _tmpContentType = ReceiptStateConverter.fromNo(_cursor.getInt(_cursorIndexOfContentType));
                boolean _tmpAutoGeneratedMessage = _cursor.getInt(_cursorIndexOfAutoGeneratedMessage) != 0;
                boolean _tmpSyncedWithServer = _cursor.getInt(_cursorIndexOfSyncedWithServer) != 0;
                long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);

                _result.add(new ChatMessage2(
                        _tmpInd,
                        _tmpMessageId,
                        _tmpLegacyMessageId,
                        _tmpUserId,
                        _tmpMessageBody,
                        _tmpViewedTime,
                        _tmpCreatedTime,
                        _tmpDeliveryTime,
                        _tmpReadTime,
                        _tmpUpdateTime,
                        _tmpIsMine,
                        _tmpMessageStatus,
                        _tmpContentType,
                        _tmpAutoGeneratedMessage,
                        _tmpSyncedWithServer
                ));
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up a row by message_id and returns it, or null when none matches. If several rows
     * share the id, only the first one the cursor yields is returned, and with no ORDER BY SQLite
     * decides which one that is.
     */
    @Override
    public ChatMessage2 findById(String messageId) {
        // There is one placeholder; a null messageId binds NULL below and so never matches.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from message where message_id=?", 1);
        if (messageId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, messageId);
        }

        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfInd = CursorUtil.getColumnIndexOrThrow(_cursor, "ind");
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfLegacyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "legacy_message_id");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_Body");
            int _cursorIndexOfViewedtime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_time");
            int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
            int _cursorIndexOfDeliverytime = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_time");
            int _cursorIndexOfReadtime = CursorUtil.getColumnIndexOrThrow(_cursor, "read_time");
            int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
            int _cursorIndexOfMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "message_status");
            int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            int _cursorIndexOfAutoGeneratedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_genereated_msg");
            int _cursorIndexOfSyncedWithServer = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_with_server");
            int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            ChatMessage2 _result = null;
            // moveToFirst is false for an empty cursor, which leaves _result null.
            if (_cursor.moveToFirst()) {
                long _tmpInd = _cursor.getLong(_cursorIndexOfInd);
                String _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                String _tmpLegacyMessageId = _cursor.getString(_cursorIndexOfLegacyMessageId);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                String _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
                long _tmpViewedTime = _cursor.getLong(_cursorIndexOfViewedtime);
                Long _tmpCreatedTime;
                if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
                    _tmpCreatedTime = null;
                } else {
                    _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
                }

                long _tmpDeliveryTime = _cursor.getLong(_cursorIndexOfDeliverytime);
                long _tmpReadTime = _cursor.getLong(_cursorIndexOfReadtime);
                boolean _tmpIsMine = _cursor.getInt(_cursorIndexOfIsMine) != 0;
                MessageStatus _tmpMessageStatus = MessageStateConverter.fromNo(_cursor.getInt(_cursorIndexOfMessageStatus));

                MessageType _tmpContentType = ReceiptStateConverter.fromNo(_cursor.getInt(_cursorIndexOfContentType));
                boolean _tmpAutoGeneratedMessage = _cursor.getInt(_cursorIndexOfAutoGeneratedMessage) != 0;
                boolean _tmpSyncedWithServer = _cursor.getInt(_cursorIndexOfSyncedWithServer) != 0;
                long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);

                _result = new ChatMessage2(
                        _tmpInd,
                        _tmpMessageId,
                        _tmpLegacyMessageId,
                        _tmpUserId,
                        _tmpMessageBody,
                        _tmpViewedTime,
                        _tmpCreatedTime,
                        _tmpDeliveryTime,
                        _tmpReadTime,
                        _tmpUpdateTime,
                        _tmpIsMine,
                        _tmpMessageStatus,
                        _tmpContentType,
                        _tmpAutoGeneratedMessage,
                        _tmpSyncedWithServer
                );
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one user_id's rows with the given is_mine flag, stored status code 2 and
     * auto_genereated_msg equal to zero, newest first.
     */
    @Override
    public List<ChatMessage2> getByChatIdFiltered(String chatId, boolean isMine) {
        // The quoted '0' is compared with the 0/1 integers written by bind. When the column has
        // INTEGER affinity, SQLite converts the text to a number before comparing, so rows bound
        // with false match.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from message where user_id=? and is_mine=? and message_status=2 and auto_genereated_msg= '0' order by created_time desc", 2);
        if (chatId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, chatId);
        }

        // isMine is encoded the same 1/0 way as in bind so the equality lines up; true selects
        // rows stored with 1.
        _statement.bindLong(2, isMine ? 1L : 0L);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfInd = CursorUtil.getColumnIndexOrThrow(_cursor, "ind");
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfLegacyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "legacy_message_id");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_Body");
            int _cursorIndexOfViewedtime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_time");
            int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
            int _cursorIndexOfDeliverytime = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_time");
            int _cursorIndexOfReadtime = CursorUtil.getColumnIndexOrThrow(_cursor, "read_time");
            int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
            int _cursorIndexOfMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "message_status");
            int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            int _cursorIndexOfAutoGeneratedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_genereated_msg");
            int _cursorIndexOfSyncedWithServer = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_with_server");
            int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            // Mapping follows getAll; the capacity is the number of rows that passed all four
            // filters.
            List<ChatMessage2> _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                long _tmpInd = _cursor.getLong(_cursorIndexOfInd);
                String _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                String _tmpLegacyMessageId = _cursor.getString(_cursorIndexOfLegacyMessageId);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                String _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
                long _tmpViewedTime = _cursor.getLong(_cursorIndexOfViewedtime);
                Long _tmpCreatedTime;
                if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
                    _tmpCreatedTime = null;
                } else {
                    _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
                }

                long _tmpDeliveryTime = _cursor.getLong(_cursorIndexOfDeliverytime);
                long _tmpReadTime = _cursor.getLong(_cursorIndexOfReadtime);
                boolean _tmpIsMine = _cursor.getInt(_cursorIndexOfIsMine) != 0;
                MessageStatus _tmpMessageStatus = MessageStateConverter.fromNo(_cursor.getInt(_cursorIndexOfMessageStatus));

                MessageType _tmpContentType = ReceiptStateConverter.fromNo(_cursor.getInt(_cursorIndexOfContentType));
                boolean _tmpAutoGeneratedMessage = _cursor.getInt(_cursorIndexOfAutoGeneratedMessage) != 0;
                boolean _tmpSyncedWithServer = _cursor.getInt(_cursorIndexOfSyncedWithServer) != 0;
                long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);

                _result.add(new ChatMessage2(
                        _tmpInd,
                        _tmpMessageId,
                        _tmpLegacyMessageId,
                        _tmpUserId,
                        _tmpMessageBody,
                        _tmpViewedTime,
                        _tmpCreatedTime,
                        _tmpDeliveryTime,
                        _tmpReadTime,
                        _tmpUpdateTime,
                        _tmpIsMine,
                        _tmpMessageStatus,
                        _tmpContentType,
                        _tmpAutoGeneratedMessage,
                        _tmpSyncedWithServer
                ));
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sets the status and delivery_time on the rows whose message_id equals the first argument,
     * and returns the number of rows changed. A result of 0 means no such message.
     */
    @Override
    public int updateDeliveredAt(String chatId, long deliveredAt, MessageStatus state) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.updateDeliveryStatement.acquire();
        // The bind order follows the statement: status at 1, delivery time at 2, message id at 3.
        // Swapping them would write values into the wrong column or match no row.
        stmt.bindLong(1, MessageStateConverter.toNo(state));

        stmt.bindLong(2, deliveredAt);
        if (chatId == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, chatId);
        }

        // Uses the same atomic write with rollback on failure as the deletes; the statement is
        // released only after the transaction ends.
        this.database.beginTransaction();
        try {
            int result = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
            this.updateDeliveryStatement.release(stmt);
        }
    }

    /**
     * Returns the single newest row of one user_id by created_time, or null when the user has no
     * rows. Ties on created_time leave the choice to SQLite. If every row lacks created_time, one
     * of them is still returned, because limit 1 takes whatever sorts first.
     */
    @Override
    public ChatMessage2 findLatestByChatId(String chatId) {
        // limit 1 is fixed in the SQL, so only the user id needs binding.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from message where user_id=? order by created_time desc limit 1", 1);
        if (chatId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, chatId);
        }

        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfInd = CursorUtil.getColumnIndexOrThrow(_cursor, "ind");
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfLegacyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "legacy_message_id");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_Body");
            int _cursorIndexOfViewedtime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_time");
            int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
            int _cursorIndexOfDeliverytime = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_time");
            int _cursorIndexOfReadtime = CursorUtil.getColumnIndexOrThrow(_cursor, "read_time");
            int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
            int _cursorIndexOfMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "message_status");
            int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            int _cursorIndexOfAutoGeneratedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_genereated_msg");
            int _cursorIndexOfSyncedWithServer = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_with_server");
            int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            ChatMessage2 _result = null;
            // At most one row can come back, so moveToFirst alone decides between a result and
            // null.
            if (_cursor.moveToFirst()) {
                long _tmpInd = _cursor.getLong(_cursorIndexOfInd);
                String _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                String _tmpLegacyMessageId = _cursor.getString(_cursorIndexOfLegacyMessageId);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                String _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
                long _tmpViewedTime = _cursor.getLong(_cursorIndexOfViewedtime);
                Long _tmpCreatedTime;
                if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
                    _tmpCreatedTime = null;
                } else {
                    _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
                }

                long _tmpDeliveryTime = _cursor.getLong(_cursorIndexOfDeliverytime);
                long _tmpReadTime = _cursor.getLong(_cursorIndexOfReadtime);
                boolean _tmpIsMine = _cursor.getInt(_cursorIndexOfIsMine) != 0;
                MessageStatus _tmpMessageStatus = MessageStateConverter.fromNo(_cursor.getInt(_cursorIndexOfMessageStatus));

                MessageType _tmpContentType = ReceiptStateConverter.fromNo(_cursor.getInt(_cursorIndexOfContentType));
                boolean _tmpAutoGeneratedMessage = _cursor.getInt(_cursorIndexOfAutoGeneratedMessage) != 0;
                boolean _tmpSyncedWithServer = _cursor.getInt(_cursorIndexOfSyncedWithServer) != 0;
                long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);

                _result = new ChatMessage2(
                        _tmpInd,
                        _tmpMessageId,
                        _tmpLegacyMessageId,
                        _tmpUserId,
                        _tmpMessageBody,
                        _tmpViewedTime,
                        _tmpCreatedTime,
                        _tmpDeliveryTime,
                        _tmpReadTime,
                        _tmpUpdateTime,
                        _tmpIsMine,
                        _tmpMessageStatus,
                        _tmpContentType,
                        _tmpAutoGeneratedMessage,
                        _tmpSyncedWithServer
                );
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the newest row by created_time of one user_id that is synced and whose status
     * differs from state, or null. The state argument excludes rows rather than selecting them:
     * passing a status returns the latest synced row that is not in it.
     */
    @Override
    public ChatMessage2 findFirstByChatIdAndState(String chatId, MessageStatus state) {
        // synced_with_server = '1' compares against the 1 that bind writes for true, with the same
        // text-to-number conversion as the '0' filter in getByChatIdFiltered.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from message where user_id=? and message_status!=? and synced_with_server = '1' order by created_time desc limit 1", 2);
        if (chatId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, chatId);
        }

        // The state goes through toNo so it is compared in the same numbering that bind stores.
        _statement.bindLong(2, MessageStateConverter.toNo(state));
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfInd = CursorUtil.getColumnIndexOrThrow(_cursor, "ind");
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfLegacyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "legacy_message_id");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_Body");
            int _cursorIndexOfViewedtime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_time");
            int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
            int _cursorIndexOfDeliverytime = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_time");
            int _cursorIndexOfReadtime = CursorUtil.getColumnIndexOrThrow(_cursor, "read_time");
            int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
            int _cursorIndexOfMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "message_status");
            int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            int _cursorIndexOfAutoGeneratedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_genereated_msg");
            int _cursorIndexOfSyncedWithServer = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_with_server");
            int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            ChatMessage2 _result = null;
            // A chat with no synced row outside the given status yields an empty cursor and a null
            // result.
            if (_cursor.moveToFirst()) {
                long _tmpInd = _cursor.getLong(_cursorIndexOfInd);
                String _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                String _tmpLegacyMessageId = _cursor.getString(_cursorIndexOfLegacyMessageId);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                String _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
                long _tmpViewedTime = _cursor.getLong(_cursorIndexOfViewedtime);
                Long _tmpCreatedTime;
                if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
                    _tmpCreatedTime = null;
                } else {
                    _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
                }

                long _tmpDeliveryTime = _cursor.getLong(_cursorIndexOfDeliverytime);
                long _tmpReadTime = _cursor.getLong(_cursorIndexOfReadtime);
                boolean _tmpIsMine = _cursor.getInt(_cursorIndexOfIsMine) != 0;
                MessageStatus _tmpMessageStatus = MessageStateConverter.fromNo(_cursor.getInt(_cursorIndexOfMessageStatus));

                MessageType _tmpContentType = ReceiptStateConverter.fromNo(_cursor.getInt(_cursorIndexOfContentType));
                boolean _tmpAutoGeneratedMessage = _cursor.getInt(_cursorIndexOfAutoGeneratedMessage) != 0;
                boolean _tmpSyncedWithServer = _cursor.getInt(_cursorIndexOfSyncedWithServer) != 0;
                long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);

                _result = new ChatMessage2(
                        _tmpInd,
                        _tmpMessageId,
                        _tmpLegacyMessageId,
                        _tmpUserId,
                        _tmpMessageBody,
                        _tmpViewedTime,
                        _tmpCreatedTime,
                        _tmpDeliveryTime,
                        _tmpReadTime,
                        _tmpUpdateTime,
                        _tmpIsMine,
                        _tmpMessageStatus,
                        _tmpContentType,
                        _tmpAutoGeneratedMessage,
                        _tmpSyncedWithServer
                );
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Writes one message under INSERT OR REPLACE and returns the rowid SQLite assigned. For an
     * entity whose ind is 0 that is a new key. When the write replaces an existing row, the id
     * returned is the id of the newly written row.
     */
    @Override
    public long insert(ChatMessage2 message) {
        this.database.assertNotSuspendingTransaction();
        // A transaction wraps even a single row, so a failed insert leaves nothing half-written
        // and the change is committed at endTransaction.
        this.database.beginTransaction();
        try {
            // insertAndReturnId binds the entity through the adapter's bind and executes the
            // compiled insert. If it throws, the transaction ends without being marked successful
            // and nothing is kept.
            long result = this.insertAdapter.insertAndReturnId(message);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Pages backwards through one user_id, returning at most 20 rows strictly older than
     * timestamp, newest first. With rows created at 50, 100 and 150 and a timestamp of 100, only
     * the row at 50 comes back. Rows with NULL created_time never satisfy the < comparison.
     */
    @Override
    public List<ChatMessage2> getMessagesBefore(String chatId, long timestamp) {
        // The page size of 20 is fixed in the SQL; callers cannot change it through this method.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from message where user_id=? and created_time<? order by created_time desc limit 20", 2);
        if (chatId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, chatId);
        }

        _statement.bindLong(2, timestamp);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

        // The list is assigned inside the try and returned after the finally block, so the cursor
        // is closed and the statement released on both the normal and the failing path.
        List<ChatMessage2> messages;
        try {
            int _cursorIndexOfInd = CursorUtil.getColumnIndexOrThrow(_cursor, "ind");
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfLegacyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "legacy_message_id");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_Body");
            int _cursorIndexOfViewedtime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_time");
            int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
            int _cursorIndexOfDeliverytime = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_time");
            int _cursorIndexOfReadtime = CursorUtil.getColumnIndexOrThrow(_cursor, "read_time");
            int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
            int _cursorIndexOfMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "message_status");
            int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            int _cursorIndexOfAutoGeneratedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_genereated_msg");
            int _cursorIndexOfSyncedWithServer = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_with_server");
            int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            // A page never exceeds 20 rows, so the capacity stays at or below 20.
            List<ChatMessage2> _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                long _tmpInd = _cursor.getLong(_cursorIndexOfInd);
                String _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                String _tmpLegacyMessageId = _cursor.getString(_cursorIndexOfLegacyMessageId);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                String _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
                long _tmpViewedTime = _cursor.getLong(_cursorIndexOfViewedtime);
                Long _tmpCreatedTime;
                if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
                    _tmpCreatedTime = null;
                } else {
                    _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
                }

                long _tmpDeliveryTime = _cursor.getLong(_cursorIndexOfDeliverytime);
                long _tmpReadTime = _cursor.getLong(_cursorIndexOfReadtime);
                boolean _tmpIsMine = _cursor.getInt(_cursorIndexOfIsMine) != 0;
                MessageStatus _tmpMessageStatus = MessageStateConverter.fromNo(_cursor.getInt(_cursorIndexOfMessageStatus));

                MessageType _tmpContentType = ReceiptStateConverter.fromNo(_cursor.getInt(_cursorIndexOfContentType));
                boolean _tmpAutoGeneratedMessage = _cursor.getInt(_cursorIndexOfAutoGeneratedMessage) != 0;
                boolean _tmpSyncedWithServer = _cursor.getInt(_cursorIndexOfSyncedWithServer) != 0;
                long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);

                _result.add(new ChatMessage2(
                        _tmpInd,
                        _tmpMessageId,
                        _tmpLegacyMessageId,
                        _tmpUserId,
                        _tmpMessageBody,
                        _tmpViewedTime,
                        _tmpCreatedTime,
                        _tmpDeliveryTime,
                        _tmpReadTime,
                        _tmpUpdateTime,
                        _tmpIsMine,
                        _tmpMessageStatus,
                        _tmpContentType,
                        _tmpAutoGeneratedMessage,
                        _tmpSyncedWithServer
                ));
            }

            messages = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return messages;
    }

    /**
     * Returns one user_id's rows with the given is_mine flag, read_time still 0 and stored status
     * code at most 3, newest first. The <= compares the integers from MessageStateConverter.toNo,
     * so which statuses qualify depends on that numbering, not on the enum's declaration order.
     */
    @Override
    public List<ChatMessage2> getPendingByChatId(String chatId, boolean isMine) {
        // read_time=0 matches rows written with a zero read time; once updateReadAt stores a
        // non-zero time, the row drops out.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from message where user_id=? and is_mine=? and read_time=0 and message_status<=3 order by created_time desc", 2);
        if (chatId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, chatId);
        }

        // true binds 1 and false binds 0, the same encoding bind uses.
        _statement.bindLong(2, isMine ? 1L : 0L);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

        List<ChatMessage2> messages;
        try {
            int _cursorIndexOfInd = CursorUtil.getColumnIndexOrThrow(_cursor, "ind");
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfLegacyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "legacy_message_id");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_Body");
            int _cursorIndexOfViewedtime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_time");
            int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
            int _cursorIndexOfDeliverytime = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_time");
            int _cursorIndexOfReadtime = CursorUtil.getColumnIndexOrThrow(_cursor, "read_time");
            int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
            int _cursorIndexOfMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "message_status");
            int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            int _cursorIndexOfAutoGeneratedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_genereated_msg");
            int _cursorIndexOfSyncedWithServer = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_with_server");
            int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            // Mapping and cleanup follow getMessagesBefore, including returning the list only
            // after the finally block.
            List<ChatMessage2> _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                long _tmpInd = _cursor.getLong(_cursorIndexOfInd);
                String _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                String _tmpLegacyMessageId = _cursor.getString(_cursorIndexOfLegacyMessageId);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                String _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
                long _tmpViewedTime = _cursor.getLong(_cursorIndexOfViewedtime);
                Long _tmpCreatedTime;
                if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
                    _tmpCreatedTime = null;
                } else {
                    _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
                }

                long _tmpDeliveryTime = _cursor.getLong(_cursorIndexOfDeliverytime);
                long _tmpReadTime = _cursor.getLong(_cursorIndexOfReadtime);
                boolean _tmpIsMine = _cursor.getInt(_cursorIndexOfIsMine) != 0;
                MessageStatus _tmpMessageStatus = MessageStateConverter.fromNo(_cursor.getInt(_cursorIndexOfMessageStatus));

                MessageType _tmpContentType = ReceiptStateConverter.fromNo(_cursor.getInt(_cursorIndexOfContentType));
                boolean _tmpAutoGeneratedMessage = _cursor.getInt(_cursorIndexOfAutoGeneratedMessage) != 0;
                boolean _tmpSyncedWithServer = _cursor.getInt(_cursorIndexOfSyncedWithServer) != 0;
                long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);

                _result.add(new ChatMessage2(
                        _tmpInd,
                        _tmpMessageId,
                        _tmpLegacyMessageId,
                        _tmpUserId,
                        _tmpMessageBody,
                        _tmpViewedTime,
                        _tmpCreatedTime,
                        _tmpDeliveryTime,
                        _tmpReadTime,
                        _tmpUpdateTime,
                        _tmpIsMine,
                        _tmpMessageStatus,
                        _tmpContentType,
                        _tmpAutoGeneratedMessage,
                        _tmpSyncedWithServer
                ));
            }

            messages = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return messages;
    }

    /**
     * Returns every row of one user_id created strictly after timestamp, newest first. With a
     * timestamp of 100, rows at exactly 100 are left out and rows at 101 are included.
     */
    @Override
    public List<ChatMessage2> getMessagesAfter(String chatId, long timestamp) {
        // Unlike getMessagesBefore there is no LIMIT, so a small timestamp can load the whole
        // conversation into memory.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from message where user_id=? and created_time>? order by created_time desc", 2);
        if (chatId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, chatId);
        }

        // A NULL created_time never compares greater than the bound value, so such rows are never
        // returned here.
        _statement.bindLong(2, timestamp);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

        List<ChatMessage2> messages;
        try {
            int _cursorIndexOfInd = CursorUtil.getColumnIndexOrThrow(_cursor, "ind");
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfLegacyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "legacy_message_id");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_Body");
            int _cursorIndexOfViewedtime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_time");
            int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
            int _cursorIndexOfDeliverytime = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_time");
            int _cursorIndexOfReadtime = CursorUtil.getColumnIndexOrThrow(_cursor, "read_time");
            int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
            int _cursorIndexOfMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "message_status");
            int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            int _cursorIndexOfAutoGeneratedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_genereated_msg");
            int _cursorIndexOfSyncedWithServer = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_with_server");
            int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            List<ChatMessage2> _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                long _tmpInd = _cursor.getLong(_cursorIndexOfInd);
                String _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                String _tmpLegacyMessageId = _cursor.getString(_cursorIndexOfLegacyMessageId);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                String _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
                long _tmpViewedTime = _cursor.getLong(_cursorIndexOfViewedtime);
                Long _tmpCreatedTime;
                if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
                    _tmpCreatedTime = null;
                } else {
                    _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
                }

                long _tmpDeliveryTime = _cursor.getLong(_cursorIndexOfDeliverytime);
                long _tmpReadTime = _cursor.getLong(_cursorIndexOfReadtime);
                boolean _tmpIsMine = _cursor.getInt(_cursorIndexOfIsMine) != 0;
                MessageStatus _tmpMessageStatus = MessageStateConverter.fromNo(_cursor.getInt(_cursorIndexOfMessageStatus));

                MessageType _tmpContentType = ReceiptStateConverter.fromNo(_cursor.getInt(_cursorIndexOfContentType));
                boolean _tmpAutoGeneratedMessage = _cursor.getInt(_cursorIndexOfAutoGeneratedMessage) != 0;
                boolean _tmpSyncedWithServer = _cursor.getInt(_cursorIndexOfSyncedWithServer) != 0;
                long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);

                _result.add(new ChatMessage2(
                        _tmpInd,
                        _tmpMessageId,
                        _tmpLegacyMessageId,
                        _tmpUserId,
                        _tmpMessageBody,
                        _tmpViewedTime,
                        _tmpCreatedTime,
                        _tmpDeliveryTime,
                        _tmpReadTime,
                        _tmpUpdateTime,
                        _tmpIsMine,
                        _tmpMessageStatus,
                        _tmpContentType,
                        _tmpAutoGeneratedMessage,
                        _tmpSyncedWithServer
                ));
            }

            messages = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return messages;
    }

    /**
     * Sets message_status on the rows whose message_id equals the first argument and returns the
     * number changed. It runs the same shared statement with the same bindings as updateState, so
     * the two methods give identical results for identical arguments.
     */
    @Override
    public int updateSentState(String chatId, MessageStatus state) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.updateStatusStatement.acquire();
        // Position 1 is the status code and position 2 is the message id, following the
        // SET-then-WHERE order of the query.
        stmt.bindLong(1, MessageStateConverter.toNo(state));

        if (chatId == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, chatId);
        }

        this.database.beginTransaction();
        try {
            int result = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
            this.updateStatusStatement.release(stmt);
        }
    }

    /**
     * Deletes the rows whose message_id equals the argument, using the shared delete-by-message-id
     * statement, and returns how many rows were removed.
     */
    @Override
    public int updateAllDelivered(String chatId) {
        this.database.assertNotSuspendingTransaction();
        // This statement is built from DELETE FROM message WHERE message_id=?, so its single
        // placeholder takes the argument.
        SupportSQLiteStatement stmt = this.deleteByMessageIdStatement.acquire();
        if (chatId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, chatId);
        }

        this.database.beginTransaction();
        try {
            // The count returned is the number of deleted rows; an unknown or null id gives 0.
            int result = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
            this.deleteByMessageIdStatement.release(stmt);
        }
    }

    /**
     * Counts, without removing, the rows with is_mine=0 and stored status code 2 whose user_id is
     * in ids. The SQL is built on each call because the number of placeholders depends on the list
     * size. For ids of ["a","b"] the query ends in user_id IN (?,?), with "a" bound at 1 and "b"
     * at 2.
     */
    @Override
    public int deleteByIds(List<String> ids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // count(message_id) skips rows whose message_id is NULL, so those rows add nothing to the
        // total.
        _stringBuilder.append("SELECT count(message_id) FROM message WHERE is_mine=0 AND message_status=2 AND user_id IN (");
        // A null list throws here. An empty list produces IN (), which SQLite accepts as matching
        // nothing, so the result is 0.
        int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        // The argument count equals the list size, giving one slot per placeholder. SQLite caps
        // the number of host parameters, so a very long list fails when the query is prepared.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
        int _argIndex = 1;
        Iterator<String> iterator = ids.iterator();

        while(iterator.hasNext()) {
            String _item = iterator.next();
            // A null element binds NULL; comparing user_id with NULL is never true, so that
            // element counts nothing.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }

            // Placeholders are 1-based and follow list order, so the index advances once per
            // element whether or not it was null.
            ++_argIndex;
        }

        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // An aggregate without GROUP BY always yields exactly one row, so this branch returns
            // the count; the 0 below covers only an empty cursor.
            if (_cursor.moveToFirst()) {
                return _cursor.getInt(0);
            }

            return 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Writes every message in one transaction and returns their rowids in list order. If any
     * insert throws, endTransaction rolls back all of them, so the batch is all or nothing. An
     * empty list returns an empty array.
     */
    @Override
    public long[] insertAll(List<ChatMessage2> messages) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // insertAndReturnIdsArray reuses one compiled insert for every element, binding each
            // entity in turn through the adapter's bind.
            long[] result = this.insertAdapter.insertAndReturnIdsArray(messages);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the number of rows of one user_id with the given is_mine flag and status; it only
     * reads, and changes nothing. Placeholders bind in query order with is_mine first, even though
     * chatId is the method's last parameter.
     */
    @Override
    public int updateStateByChat(boolean isMine, MessageStatus state, String chatId) {
        // Three placeholders in the order is_mine, user_id, status; the bindings below follow that
        // order, not the parameter list.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(message_id) from message where is_mine=? and user_id=? and message_status=?", 3);
        _statement.bindLong(1, isMine ? 1L : 0L);
        if (chatId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, chatId);
        }

        // The status goes through toNo so it matches the integer stored by bind.
        _statement.bindLong(3, MessageStateConverter.toNo(state));
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // count always yields a row, so a chat with no matching messages returns 0 from this
            // branch.
            if (_cursor.moveToFirst()) {
                return _cursor.getInt(0);
            }

            return 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts the rows of one user_id with created_time strictly before timestamp and leaves them
     * in place. With a timestamp of 100, rows at 99 are counted, but rows at 100 or with NULL
     * created_time are not.
     */
    @Override
    public int deleteOlderThan(String chatId, long timestamp) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(message_id) from message where user_id=? and created_time<?", 2);
        if (chatId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, chatId);
        }

        // The time binds at position 2, after the user id, matching the WHERE clause.
        _statement.bindLong(2, timestamp);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // The count query always returns one row, so the fallback 0 is reached only if the
            // cursor is empty.
            if (_cursor.moveToFirst()) {
                return _cursor.getInt(0);
            }

            return 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sets the status and read_time on the rows whose message_id equals the first argument, and
     * returns the number changed. Once read_time is non-zero, the row drops out of getAll and
     * getPendingByChatId, which both require read_time=0.
     */
    @Override
    public int updateReadAt(String chatId, long readAt, MessageStatus state) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.updateReadStatement.acquire();
        // The bind order is status at 1, read time at 2 and message id at 3, as in the statement's
        // SET and WHERE clauses.
        stmt.bindLong(1, MessageStateConverter.toNo(state));

        stmt.bindLong(2, readAt);
        if (chatId == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, chatId);
        }

        // Uses the same atomic update pattern as the other writes; a failure rolls back and still
        // releases the statement.
        this.database.beginTransaction();
        try {
            int result = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
            this.updateReadStatement.release(stmt);
        }
    }

    /**
     * Sets the status of every row of one user_id whose created_time is at or before timestamp, in
     * one statement, and returns how many rows changed. read_time is not written, so those rows
     * still pass the read_time=0 filters of getAll and getPendingByChatId. With a timestamp of
     * 100, rows at 100 are updated, while rows at 101 or with NULL created_time are not.
     */
    @Override
    public int markReadUpTo(String chatId, long timestamp, MessageStatus state) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.updateStatusByUserStatement.acquire();
        // The status binds at 1, ahead of the user id at 2 and the time at 3.
        stmt.bindLong(1, MessageStateConverter.toNo(state));

        if (chatId == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, chatId);
        }

        // The time binds last because the WHERE clause lists user_id before created_time.
        stmt.bindLong(3, timestamp);
        this.database.beginTransaction();
        try {
            int result = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
            this.updateStatusByUserStatement.release(stmt);
        }
    }

    /**
     * Uses the same statement and bindings as updateSentState. It sets message_status on the rows
     * matching the message_id and returns the count changed, which is 0 when the id is unknown or
     * null.
     */
    @Override
    public int updateState(String chatId, MessageStatus state) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.updateStatusStatement.acquire();
        stmt.bindLong(1, MessageStateConverter.toNo(state));

        if (chatId == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, chatId);
        }

        // The update commits only if executeUpdateDelete returns normally; otherwise
        // endTransaction rolls it back.
        this.database.beginTransaction();
        try {
            int result = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
            this.updateStatusStatement.release(stmt);
        }
    }

    /**
     * Uses the same filter as findFirstByChatIdAndState but orders by update_time instead of
     * created_time. It returns the synced row outside the given status with the highest
     * update_time, which can be an older message if it changed last. Returns null when no row
     * qualifies.
     */
    @Override
    public ChatMessage2 findLatestByChatIdAndState(String chatId, MessageStatus state) {
        // update_time comes from a primitive long in bind, so rows inserted through this DAO
        // always carry a number there and take part in the ordering.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from message where user_id=? and message_status!=? and synced_with_server = '1' order by update_time desc limit 1", 2);
        if (chatId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, chatId);
        }

        // The excluded state is converted with toNo, the same numbering bind stores, so the !=
        // comparison lines up.
        _statement.bindLong(2, MessageStateConverter.toNo(state));
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfInd = CursorUtil.getColumnIndexOrThrow(_cursor, "ind");
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfLegacyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "legacy_message_id");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_Body");
            int _cursorIndexOfViewedtime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_time");
            int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
            int _cursorIndexOfDeliverytime = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_time");
            int _cursorIndexOfReadtime = CursorUtil.getColumnIndexOrThrow(_cursor, "read_time");
            int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
            int _cursorIndexOfMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "message_status");
            int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            int _cursorIndexOfAutoGeneratedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_genereated_msg");
            int _cursorIndexOfSyncedWithServer = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_with_server");
            int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            ChatMessage2 _result = null;
            // limit 1 means at most one row, so a single moveToFirst decides between the mapped
            // entity and null.
            if (_cursor.moveToFirst()) {
                long _tmpInd = _cursor.getLong(_cursorIndexOfInd);
                String _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                String _tmpLegacyMessageId = _cursor.getString(_cursorIndexOfLegacyMessageId);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                String _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
                long _tmpViewedTime = _cursor.getLong(_cursorIndexOfViewedtime);
                Long _tmpCreatedTime;
                if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
                    _tmpCreatedTime = null;
                } else {
                    _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
                }

                long _tmpDeliveryTime = _cursor.getLong(_cursorIndexOfDeliverytime);
                long _tmpReadTime = _cursor.getLong(_cursorIndexOfReadtime);
                boolean _tmpIsMine = _cursor.getInt(_cursorIndexOfIsMine) != 0;
                MessageStatus _tmpMessageStatus = MessageStateConverter.fromNo(_cursor.getInt(_cursorIndexOfMessageStatus));

                MessageType _tmpContentType = ReceiptStateConverter.fromNo(_cursor.getInt(_cursorIndexOfContentType));
                boolean _tmpAutoGeneratedMessage = _cursor.getInt(_cursorIndexOfAutoGeneratedMessage) != 0;
                boolean _tmpSyncedWithServer = _cursor.getInt(_cursorIndexOfSyncedWithServer) != 0;
                long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);

                _result = new ChatMessage2(
                        _tmpInd,
                        _tmpMessageId,
                        _tmpLegacyMessageId,
                        _tmpUserId,
                        _tmpMessageBody,
                        _tmpViewedTime,
                        _tmpCreatedTime,
                        _tmpDeliveryTime,
                        _tmpReadTime,
                        _tmpUpdateTime,
                        _tmpIsMine,
                        _tmpMessageStatus,
                        _tmpContentType,
                        _tmpAutoGeneratedMessage,
                        _tmpSyncedWithServer
                );
            }

            // The finally block still runs after this return, closing the cursor and releasing the
            // pooled query before the caller receives the result.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
