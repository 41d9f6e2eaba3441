/*
 * Implements the abstract ChatDatabase for Room: it creates, validates, clears and tracks the
 * message, chat_thread and last_message_sync_time tables, and hands out one lazily built DAO per
 * table. Room calls createOpenHelper and then drives the delegate: createAllTables for a new file,
 * registered migrations wrapped by onPreMigrate and onPostMigrate for an older one,
 * onValidateSchema to check the stored layout, and onOpen once the connection is ready. The DAO
 * getters and clearAllTables all work through the helper that createOpenHelper returns.
 */
package com.telmelia.xmpplib.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.telmelia.xmpplib.database.message.ChatThreadDao;
import com.telmelia.xmpplib.database.message.ChatThreadDaoImpl;
import com.telmelia.xmpplib.database.message.MessageDao;
import com.telmelia.xmpplib.database.message.MessageDaoImpl;
import com.telmelia.xmpplib.database.message.SyncTimeDao;
import com.telmelia.xmpplib.database.message.SyncTimeDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Defines the three tables and creates them in a fresh file. An existing file is checked against
 * the same definitions in onValidateSchema.
 */
public final class ChatDatabase_Impl extends ChatDatabase {
    /**
     * Each DAO is created on first request and then reused; volatile lets the unlocked read in the
     * getters see a fully built instance.
     */
    private volatile MessageDao messageDao;

    private volatile ChatThreadDao chatThreadDao;

    private volatile SyncTimeDao syncTimeDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views. The three names passed below must match the tables
        // created in createAllTables.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "message", "chat_thread", "last_message_sync_time");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Version 2 here must equal the target of migration1To2 in ChatDatabase; a version-1 file
        // is upgraded through that migration, and other version gaps fall back to destructive
        // recreation as set up in getInstance.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // This column list must agree with the expectations built in onValidateSchema on name, type and
                // NOT NULL for each of the 15 columns. A column present in one place and not the
                // other makes onValidateSchema report a mismatch for the message table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`ind` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_id` TEXT, `legacy_message_id` TEXT, `user_id` TEXT, `message_Body` TEXT, `viewed_time` INTEGER NOT NULL, `created_time` INTEGER, `delivery_time` INTEGER NOT NULL, `read_time` INTEGER NOT NULL, `is_mine` INTEGER NOT NULL, `message_status` INTEGER, `content_type` INTEGER, `auto_genereated_msg` INTEGER NOT NULL, `synced_with_server` INTEGER NOT NULL, `update_time` INTEGER NOT NULL)");
                // SQLite lets any number of rows have a NULL message_id, but a second row with the
                // same non-null id breaks this unique index and the insert fails unless the DAO
                // chooses a conflict strategy.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_message_message_id` ON `message` (`message_id`)");
                // chat_id is the primary key, so the table holds at most one row per chat.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_thread` (`chat_id` TEXT NOT NULL, `last_message_id` TEXT, `last_message_time` INTEGER, PRIMARY KEY(`chat_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `last_message_sync_time` (`ind` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `p_id` TEXT NOT NULL, `last_message_time` INTEGER NOT NULL)");
                // p_id is unique, so last_message_sync_time keeps at most one row per p_id while
                // ind still grows with each insert.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_last_message_sync_time_p_id` ON `last_message_sync_time` (`p_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the schema identity; on open Room compares it with the identity
                // hash handed to RoomOpenHelper, so changing the schema without updating both
                // values makes opening fail.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a5c83446325a83e6406e848f69508f0f')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs when Room falls back to destructive recreation; createAllTables rebuilds
                // the tables afterwards, and registered callbacks learn of the loss through
                // onDestructiveMigration.
                _db.execSQL("DROP TABLE IF EXISTS `message`");
                _db.execSQL("DROP TABLE IF EXISTS `chat_thread`");
                _db.execSQL("DROP TABLE IF EXISTS `last_message_sync_time`");
                // mCallbacks stays null when the builder registered no callbacks, hence the guard
                // here and in onCreate and onOpen.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection is stored and the invalidation tracker attached to it before user
                // callbacks run, so those callbacks already see change tracking in place.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Removes any full-text-search sync triggers left after migration; none of the
                // three tables created here is a full-text-search table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column records name, SQL type, NOT NULL flag, primary-key position and
                // default; only ind has position 1, every other column 0, and no default is
                // expected.
                final HashMap<String, TableInfo.Column> _columnsMessage =
                        new HashMap<String, TableInfo.Column>(15);
                _columnsMessage.put("ind", new TableInfo.Column("ind", "INTEGER", true, 1, null, 1));
                _columnsMessage
                        .put("message_id", new TableInfo.Column("message_id", "TEXT", false, 0, null, 1));
                _columnsMessage
                        .put("legacy_message_id", new TableInfo.Column("legacy_message_id", "TEXT", false, 0, null, 1));
                _columnsMessage.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
                _columnsMessage.put("message_Body", new TableInfo.Column("message_Body", "TEXT", false, 0, null, 1));
                _columnsMessage
                        .put("viewed_time", new TableInfo.Column("viewed_time", "INTEGER", true, 0, null, 1));
                _columnsMessage
                        .put("created_time", new TableInfo.Column("created_time", "INTEGER", false, 0, null, 1));
                _columnsMessage
                        .put("delivery_time", new TableInfo.Column("delivery_time", "INTEGER", true, 0, null, 1));
                _columnsMessage
                        .put("read_time", new TableInfo.Column("read_time", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("is_mine", new TableInfo.Column("is_mine", "INTEGER", true, 0, null, 1));
                _columnsMessage
                        .put("message_status", new TableInfo.Column("message_status", "INTEGER", false, 0, null, 1));
                _columnsMessage
                        .put("content_type", new TableInfo.Column("content_type", "INTEGER", false, 0, null, 1));
                // This spelling matches the CREATE statement in createAllTables and the column already stored in
                // existing files. Changing it in one place only makes the comparison below fail.
                _columnsMessage.put("auto_genereated_msg",
                        new TableInfo.Column("auto_genereated_msg", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("synced_with_server",
                        new TableInfo.Column("synced_with_server", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMessage =
                        new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMessage =
                        new HashSet<TableInfo.Index>(1);
                _indicesMessage.add(new TableInfo.Index("index_message_message_id", true,
                        Arrays.asList("message_id")));
                final TableInfo _infoMessage =
                        new TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
                // TableInfo.read builds the same kind of description from the live file, and
                // equals compares columns, foreign keys and indices, so a file lacking
                // index_message_message_id fails here too.
                final TableInfo _existingMessage =
                        TableInfo.read(_db, "message");
                // Tables are checked in order and the first mismatch returns at once, so a file
                // with both message and chat_thread broken reports only the message table.
                if (!_infoMessage.equals(_existingMessage)) {
                    // A false result carries this text with both descriptions; Room then refuses
                    // to open the file rather than run against a different layout.
                    return new RoomOpenHelper.ValidationResult(false, "message(com.telmelia.xmpplib.database.entities.ChatMessage).\n"
                            + " Expected:\n" + _infoMessage + "\n"
                            + " Found:\n" + _existingMessage);
                }
                final HashMap<String, TableInfo.Column> _columnsChatThread =
                        new HashMap<String, TableInfo.Column>(3);
                // chat_id alone forms the primary key and is the only NOT NULL column; the table
                // has no indices, matching its CREATE statement.
                _columnsChatThread.put("chat_id", new TableInfo.Column("chat_id", "TEXT", true, 1, null, 1));
                _columnsChatThread
                        .put("last_message_id", new TableInfo.Column("last_message_id", "TEXT", false, 0, null, 1));
                _columnsChatThread.put("last_message_time",
                        new TableInfo.Column("last_message_time", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChatThread =
                        new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChatThread =
                        new HashSet<TableInfo.Index>(0);
                final TableInfo _infoChatThread =
                        new TableInfo("chat_thread", _columnsChatThread, _foreignKeysChatThread, _indicesChatThread);
                final TableInfo _existingChatThread =
                        TableInfo.read(_db, "chat_thread");
                if (!_infoChatThread.equals(_existingChatThread)) {
                    return new RoomOpenHelper.ValidationResult(false, "chat_thread(com.telmelia.xmpplib.database.entities.ChatThread).\n"
                            + " Expected:\n" + _infoChatThread + "\n"
                            + " Found:\n" + _existingChatThread);
                }
                final HashMap<String, TableInfo.Column> _columnsLastMessageSyncTime =
                        new HashMap<String, TableInfo.Column>(3);
                _columnsLastMessageSyncTime
                        .put("ind", new TableInfo.Column("ind", "INTEGER", true, 1, null, 1));
                _columnsLastMessageSyncTime.put("p_id", new TableInfo.Column("p_id", "TEXT", true, 0, null, 1));
                _columnsLastMessageSyncTime.put("last_message_time",
                        new TableInfo.Column("last_message_time", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLastMessageSyncTime =
                        new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLastMessageSyncTime =
                        new HashSet<TableInfo.Index>(1);
                // The unique index on p_id must be present in the live file as well, or this table
                // fails validation even when every column matches.
                _indicesLastMessageSyncTime.add(new TableInfo.Index("index_last_message_sync_time_p_id", true,
                        Arrays.asList("p_id")));
                final TableInfo _infoLastMessageSyncTime =
                        new TableInfo("last_message_sync_time", _columnsLastMessageSyncTime, _foreignKeysLastMessageSyncTime, _indicesLastMessageSyncTime);
                final TableInfo _existingLastMessageSyncTime =
                        TableInfo.read(_db, "last_message_sync_time");
                if (!_infoLastMessageSyncTime.equals(_existingLastMessageSyncTime)) {
                    return new RoomOpenHelper.ValidationResult(false, "last_message_sync_time(com.telmelia.xmpplib.database.entities.LastMessageSyncTime).\n"
                            + " Expected:\n" + _infoLastMessageSyncTime + "\n"
                            + " Found:\n" + _existingLastMessageSyncTime);
                }
                // Reached only when all three tables match their expected layouts.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a5c83446325a83e6406e848f69508f0f", "f65230c0b954c811e3ef0c395bb5dd81");
        // The helper is built from Room's configuration with the file name and this RoomOpenHelper
        // as callback, so every create, upgrade and open of the file passes through the delegate
        // above.
        final Context context = config.context;
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(context);
        builder.name(config.name);
        builder.callback(openHelper);
        SupportSQLiteOpenHelper.Configuration configuration = builder.build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed on the builder,
        // because the deletes, checkpoint and VACUUM below can block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three DELETEs share one transaction, so either every table is emptied or, on
            // failure, none is.
            super.beginTransaction();
            // DELETE does not reset AUTOINCREMENT counters kept in sqlite_sequence: if ind reached
            // 57 before clearing, the next inserted message still gets 58.
            _db.execSQL("DELETE FROM `message`");
            _db.execSQL("DELETE FROM `chat_thread`");
            _db.execSQL("DELETE FROM `last_message_sync_time`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs in finally, even after a failed delete, moving write-ahead log
            // content into the main file before the VACUUM.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller already
            // holds an outer one; the file then keeps its freed pages.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ChatThreadDao getChatThreadDao() {
        // Double-checked initialisation: the unlocked read avoids locking once the DAO exists, and
        // the second check under the lock stops two threads from each building one.
        if (chatThreadDao != null) {
            return chatThreadDao;
        } else {
            synchronized (this) {
                if (chatThreadDao == null) {
                    chatThreadDao = new ChatThreadDaoImpl(this);
                }
                return chatThreadDao;
            }
        }
    }

    @Override
    public SyncTimeDao getSyncTimeDao() {
        if (syncTimeDao != null) {
            return syncTimeDao;
        } else {
            synchronized (this) {
                if (syncTimeDao == null) {
                    // The DAO receives this database, so its queries run on the same helper and
                    // join the same transactions as the other DAOs.
                    syncTimeDao = new SyncTimeDaoImpl(this);
                }
                return syncTimeDao;
            }
        }
    }

    @Override
    public MessageDao getMessageDao() {
        if (messageDao != null) {
            return messageDao;
        } else {
            synchronized (this) {
                if (messageDao == null) {
                    // Same lock on this database as the other two getters, so at most one
                    // MessageDaoImpl is ever built per database instance.
                    messageDao = new MessageDaoImpl(this);
                }
                return messageDao;
            }
        }
    }
}
