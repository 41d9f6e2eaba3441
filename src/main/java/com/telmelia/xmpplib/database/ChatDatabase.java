package com.telmelia.xmpplib.database;

import android.content.Context;

import androidx.room.h;
import androidx.room.i;

import com.telmelia.xmpplib.database.message.ChatThreadDao;
import com.telmelia.xmpplib.database.message.MessageDao;
import com.telmelia.xmpplib.database.message.SyncTimeDao;

public abstract class ChatDatabase extends i {
    /**
     * Adds update_time to existing message tables. SQLite needs a non-null default to add a NOT
     * NULL column with ALTER TABLE, so rows already stored get 0.
     */
    private static final androidx.room.q.a migration1To2 = new androidx.room.q.a(1, 2) {
        @Override
        public void a(v.r.a.b database) {
            database.x("ALTER TABLE message ADD COLUMN update_time INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final androidx.room.q.a[] migrations = new androidx.room.q.a[]{migration1To2};

    public static String defaultTag = "Temp";

    /**
     * Volatile, so the double-checked read below never sees a partly built instance.
     */
    private static volatile ChatDatabase instance;

    /**
     * Only the first call's context reaches the builder. Later calls return that same instance
     * whatever context they pass.
     */
    public static ChatDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ChatDatabase.class) {
                if (instance == null) {
                    i.a<ChatDatabase> builder = h.a(context, ChatDatabase.class, "nuntius_chat_db");
                    builder.b(migrations);
                    builder.e();
                    instance = builder.d();
                }
            }
        }
        return instance;
    }

    public abstract ChatThreadDao getChatThreadDao();

    public abstract SyncTimeDao getSyncTimeDao();

    public abstract MessageDao getMessageDao();
}
