/*
 * Holds one process-wide Room database for chat messages, threads and sync times, built lazily on
 * the first getInstance call and exposing one DAO getter per table.
 */
package com.telmelia.xmpplib.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.telmelia.xmpplib.database.message.ChatThreadDao;
import com.telmelia.xmpplib.database.message.MessageDao;
import com.telmelia.xmpplib.database.message.SyncTimeDao;

public abstract class ChatDatabase extends RoomDatabase {
    /**
     * DEFAULT 0 is required because SQLite refuses to add a NOT NULL column without a default to a
     * table that may already hold rows.
     */
    private static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE message ADD COLUMN update_time INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration[] migrations = new Migration[]{migration1To2};

    public static String defaultTag = "Temp";

    private static volatile ChatDatabase instance;

    /**
     * Double-checked locking on the volatile field builds the database at most once; only the
     * first caller's context reaches Room, later contexts are ignored.
     */
    public static ChatDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ChatDatabase.class) {
                if (instance == null) {
                    RoomDatabase.Builder<ChatDatabase> builder = Room.databaseBuilder(context, ChatDatabase.class, "nuntius_chat_db");
                    builder.addMigrations(migrations);
                    // When no registered migration covers a version change, Room drops and
                    // recreates the tables instead of failing, so stored chats are lost.
                    builder.fallbackToDestructiveMigration();
                    instance = builder.build();
                }
            }
        }
        return instance;
    }

    public abstract ChatThreadDao getChatThreadDao();

    public abstract SyncTimeDao getSyncTimeDao();

    public abstract MessageDao getMessageDao();
}
