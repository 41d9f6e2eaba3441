package com.telmelia.xmpplib.database;

import android.content.Context;

import androidx.room.f;
import androidx.room.k;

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
 * the same definitions in g.
 */
public final class ChatDatabase_Impl extends ChatDatabase {
    /**
     * Volatile, so the double-checked reads in the getters below see a fully constructed DAO.
     */
    private volatile MessageDao messageDao;

    private volatile ChatThreadDao chatThreadDao;

    private volatile SyncTimeDao syncTimeDao;

    @Override
    protected f e() {
        // There are no shadow tables or views. The three names passed below must match the tables
        // created in a.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new f(this, shadowTablesMap, viewTables, "message", "chat_thread", "last_message_sync_time");
    }

    @Override
    protected v.r.a.c f(androidx.room.a config) {
        k openHelper = new k(config, new k.a(2) {
            @Override
            public void a(v.r.a.b _db) {
                // This column list must agree with the expectations built in g on name, type and
                // NOT NULL for each of the 15 columns. A column present in one place and not the
                // other makes g report a mismatch for the message table.
                _db.x("CREATE TABLE IF NOT EXISTS `message` (`ind` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_id` TEXT, `legacy_message_id` TEXT, `user_id` TEXT, `message_Body` TEXT, `viewed_time` INTEGER NOT NULL, `created_time` INTEGER, `delivery_time` INTEGER NOT NULL, `read_time` INTEGER NOT NULL, `is_mine` INTEGER NOT NULL, `message_status` INTEGER, `content_type` INTEGER, `auto_genereated_msg` INTEGER NOT NULL, `synced_with_server` INTEGER NOT NULL, `update_time` INTEGER NOT NULL)");
                // SQLite treats each NULL as distinct in a unique index, so many rows may have a
                // null message_id, while non-null ids must all differ.
                _db.x("CREATE UNIQUE INDEX IF NOT EXISTS `index_message_message_id` ON `message` (`message_id`)");
                // chat_id is the primary key, so there is at most one row per chat.
                _db.x("CREATE TABLE IF NOT EXISTS `chat_thread` (`chat_id` TEXT NOT NULL, `last_message_id` TEXT, `last_message_time` INTEGER, PRIMARY KEY(`chat_id`))");
                _db.x("CREATE TABLE IF NOT EXISTS `last_message_sync_time` (`ind` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `p_id` TEXT NOT NULL, `last_message_time` INTEGER NOT NULL)");
                // Allows at most one sync-time row per p_id.
                _db.x("CREATE UNIQUE INDEX IF NOT EXISTS `index_last_message_sync_time_p_id` ON `last_message_sync_time` (`p_id`)");
                _db.x("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.x("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a5c83446325a83e6406e848f69508f0f')");
            }

            @Override
            public void b(v.r.a.b _db) {
                // Removes all three tables together with their data.
                _db.x("DROP TABLE IF EXISTS `message`");
                _db.x("DROP TABLE IF EXISTS `chat_thread`");
                _db.x("DROP TABLE IF EXISTS `last_message_sync_time`");
                if (g != null) {
                    for (int _i = 0, _size = g.size(); _i < _size; _i++) {
                        g.get(_i).b(_db);
                    }
                }
            }

            @Override
            protected void c(v.r.a.b _db) {
                if (g != null) {
                    for (int _i = 0, _size = g.size(); _i < _size; _i++) {
                        g.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(v.r.a.b _db) {
                a_4 = _db;
                m(_db);
                if (g != null) {
                    for (int _i = 0, _size = g.size(); _i < _size; _i++) {
                        g.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(v.r.a.b _db) {
            }

            @Override
            public void f(v.r.a.b _db) {
                androidx.room.r.c.a(_db);
            }

            @Override
            protected k.b g(v.r.a.b _db) {
                // Expected shape of the message table, compared below with what the file actually
                // contains.
                final HashMap<String, androidx.room.r.f.a> _columnsMessage =
                        new HashMap<String, androidx.room.r.f.a>(15);
                _columnsMessage.put("ind", new androidx.room.r.f.a("ind", "INTEGER", true, 1, null, 1));
                _columnsMessage
                        .put("message_id", new androidx.room.r.f.a("message_id", "TEXT", false, 0, null, 1));
                _columnsMessage
                        .put("legacy_message_id", new androidx.room.r.f.a("legacy_message_id", "TEXT", false, 0, null, 1));
                _columnsMessage.put("user_id", new androidx.room.r.f.a("user_id", "TEXT", false, 0, null, 1));
                _columnsMessage.put("message_Body", new androidx.room.r.f.a("message_Body", "TEXT", false, 0, null, 1));
                _columnsMessage
                        .put("viewed_time", new androidx.room.r.f.a("viewed_time", "INTEGER", true, 0, null, 1));
                _columnsMessage
                        .put("created_time", new androidx.room.r.f.a("created_time", "INTEGER", false, 0, null, 1));
                _columnsMessage
                        .put("delivery_time", new androidx.room.r.f.a("delivery_time", "INTEGER", true, 0, null, 1));
                _columnsMessage
                        .put("read_time", new androidx.room.r.f.a("read_time", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("is_mine", new androidx.room.r.f.a("is_mine", "INTEGER", true, 0, null, 1));
                _columnsMessage
                        .put("message_status", new androidx.room.r.f.a("message_status", "INTEGER", false, 0, null, 1));
                _columnsMessage
                        .put("content_type", new androidx.room.r.f.a("content_type", "INTEGER", false, 0, null, 1));
                // This spelling matches the CREATE statement in a and the column already stored in
                // existing files. Changing it in one place only makes the comparison below fail.
                _columnsMessage.put("auto_genereated_msg",
                        new androidx.room.r.f.a("auto_genereated_msg", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("synced_with_server",
                        new androidx.room.r.f.a("synced_with_server", "INTEGER", true, 0, null, 1));
                // Expected NOT NULL, as added by the 1-to-2 migration in ChatDatabase. A file
                // whose message table lacks this column fails this check.
                _columnsMessage.put("update_time", new androidx.room.r.f.a("update_time", "INTEGER", true, 0, null, 1));
                final HashSet<androidx.room.r.f.b> _foreignKeysMessage =
                        new HashSet<androidx.room.r.f.b>(0);
                final HashSet<androidx.room.r.f.d> _indicesMessage =
                        new HashSet<androidx.room.r.f.d>(1);
                _indicesMessage.add(new androidx.room.r.f.d("index_message_message_id", true,
                        Arrays.asList("message_id")));
                final androidx.room.r.f _infoMessage =
                        new androidx.room.r.f("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
                final androidx.room.r.f _existingMessage =
                        androidx.room.r.f.a(_db, "message");
                // The first table that differs ends the check. The returned text lists both the
                // expected and the found definitions so the difference can be read off directly.
                if (!_infoMessage.equals(_existingMessage)) {
                    return new k.b(false, "message(com.telmelia.xmpplib.database.entities.ChatMessage).\n"
                            + " Expected:\n" + _infoMessage + "\n"
                            + " Found:\n" + _existingMessage);
                }
                final HashMap<String, androidx.room.r.f.a> _columnsChatThread =
                        new HashMap<String, androidx.room.r.f.a>(3);
                _columnsChatThread.put("chat_id", new androidx.room.r.f.a("chat_id", "TEXT", true, 1, null, 1));
                _columnsChatThread
                        .put("last_message_id", new androidx.room.r.f.a("last_message_id", "TEXT", false, 0, null, 1));
                _columnsChatThread.put("last_message_time",
                        new androidx.room.r.f.a("last_message_time", "INTEGER", false, 0, null, 1));
                final HashSet<androidx.room.r.f.b> _foreignKeysChatThread =
                        new HashSet<androidx.room.r.f.b>(0);
                final HashSet<androidx.room.r.f.d> _indicesChatThread =
                        new HashSet<androidx.room.r.f.d>(0);
                final androidx.room.r.f _infoChatThread =
                        new androidx.room.r.f("chat_thread", _columnsChatThread, _foreignKeysChatThread, _indicesChatThread);
                final androidx.room.r.f _existingChatThread =
                        androidx.room.r.f.a(_db, "chat_thread");
                if (!_infoChatThread.equals(_existingChatThread)) {
                    return new k.b(false, "chat_thread(com.telmelia.xmpplib.database.entities.ChatThread).\n"
                            + " Expected:\n" + _infoChatThread + "\n"
                            + " Found:\n" + _existingChatThread);
                }
                final HashMap<String, androidx.room.r.f.a> _columnsLastMessageSyncTime =
                        new HashMap<String, androidx.room.r.f.a>(3);
                _columnsLastMessageSyncTime
                        .put("ind", new androidx.room.r.f.a("ind", "INTEGER", true, 1, null, 1));
                _columnsLastMessageSyncTime.put("p_id", new androidx.room.r.f.a("p_id", "TEXT", true, 0, null, 1));
                _columnsLastMessageSyncTime.put("last_message_time",
                        new androidx.room.r.f.a("last_message_time", "INTEGER", true, 0, null, 1));
                final HashSet<androidx.room.r.f.b> _foreignKeysLastMessageSyncTime =
                        new HashSet<androidx.room.r.f.b>(0);
                final HashSet<androidx.room.r.f.d> _indicesLastMessageSyncTime =
                        new HashSet<androidx.room.r.f.d>(1);
                _indicesLastMessageSyncTime.add(new androidx.room.r.f.d("index_last_message_sync_time_p_id", true,
                        Arrays.asList("p_id")));
                final androidx.room.r.f _infoLastMessageSyncTime =
                        new androidx.room.r.f("last_message_sync_time", _columnsLastMessageSyncTime, _foreignKeysLastMessageSyncTime, _indicesLastMessageSyncTime);
                final androidx.room.r.f _existingLastMessageSyncTime =
                        androidx.room.r.f.a(_db, "last_message_sync_time");
                if (!_infoLastMessageSyncTime.equals(_existingLastMessageSyncTime)) {
                    return new k.b(false, "last_message_sync_time(com.telmelia.xmpplib.database.entities.LastMessageSyncTime).\n"
                            + " Expected:\n" + _infoLastMessageSyncTime + "\n"
                            + " Found:\n" + _existingLastMessageSyncTime);
                }
                // Reached only when all three tables match their expected definitions.
                return new k.b(true, null);
            }
        }, "a5c83446325a83e6406e848f69508f0f", "f65230c0b954c811e3ef0c395bb5dd81");
        final Context context = config.b;
        v.r.a.c.b.a builder = v.r.a.c.b.a(context);
        builder.c(config.c);
        builder.b(openHelper);
        v.r.a.c.b configuration = builder.a();
        return config.a.a(configuration);
    }

    @Override
    public ChatThreadDao getChatThreadDao() {
        // Each DAO is created once per database object. The unlocked read is the fast path, and
        // the second null check under the lock stops two threads from creating separate DAOs. The
        // two getters below follow the same pattern.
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
                    messageDao = new MessageDaoImpl(this);
                }
                return messageDao;
            }
        }
    }
}
