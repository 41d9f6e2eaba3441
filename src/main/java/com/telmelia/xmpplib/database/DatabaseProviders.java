/*
 * Static helpers that wrap DAOs from the shared ChatDatabase in repository objects, one method per
 * table.
 */
package com.telmelia.xmpplib.database;

import android.content.Context;

import com.telmelia.xmpplib.database.repository.ChatThreadRepository;
import com.telmelia.xmpplib.database.repository.MessageRepository;
import com.telmelia.xmpplib.database.repository.SyncTimeRepository;
import com.telmelia.xmpplib.database.repository.impl.ChatThreadRepositoryImpl;
import com.telmelia.xmpplib.database.repository.impl.MessageRepositoryImpl;
import com.telmelia.xmpplib.database.repository.impl.SyncTimeRepositoryImpl;

public class DatabaseProviders {
    public static ChatThreadRepository provideChatThreadRepository(Context context) {
        // getInstance returns the process-wide database, so every repository built here shares one
        // database and one cached DAO per table; only the repository wrapper is new on each call.
        ChatDatabase chatDatabase = ChatDatabase.getInstance(context);
        return new ChatThreadRepositoryImpl(chatDatabase.getChatThreadDao());
    }

    public static SyncTimeRepository provideSyncTimeRepository(Context context) {
        ChatDatabase chatDatabase = ChatDatabase.getInstance(context);
        return new SyncTimeRepositoryImpl(chatDatabase.getSyncTimeDao());

    }

    public static MessageRepository provideMessageRepository(Context context) {
        String tag = ChatDatabase.defaultTag;
        ChatDatabase chatDatabase = ChatDatabase.getInstance(context);
        // Two calls to provideMessageRepository yield two MessageRepositoryImpl objects over the
        // same MessageDao.
        return new MessageRepositoryImpl(chatDatabase.getMessageDao());
    }
}
