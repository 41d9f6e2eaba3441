package com.telmelia.xmpplib.database;

import android.content.Context;

import com.telmelia.xmpplib.database.repository.ChatThreadRepository;
import com.telmelia.xmpplib.database.repository.MessageRepository;
import com.telmelia.xmpplib.database.repository.SyncTimeRepository;
import com.telmelia.xmpplib.database.repository.impl.ChatThreadRepositoryImpl;
import com.telmelia.xmpplib.database.repository.impl.MessageRepositoryImpl;
import com.telmelia.xmpplib.database.repository.impl.SyncTimeRepositoryImpl;

/**
 * Each call creates a new repository, but all of them share the one ChatDatabase from getInstance
 * and, through it, the single DAO object of each type.
 */
public class DatabaseProviders {
    public static ChatThreadRepository provideChatThreadRepository(Context context) {
        ChatDatabase chatDatabase = ChatDatabase.getInstance(context);
        ChatThreadRepositoryImpl chatThreadRepository = new ChatThreadRepositoryImpl(chatDatabase.getChatThreadDao());
        return chatThreadRepository;
    }

    public static SyncTimeRepository provideSyncTimeRepository(Context context) {
        ChatDatabase chatDatabase = ChatDatabase.getInstance(context);
        SyncTimeRepositoryImpl syncTimeRepository = new SyncTimeRepositoryImpl(chatDatabase.getSyncTimeDao());
        return syncTimeRepository;

    }

    /**
     * Every repository from here wraps the same MessageDao, so state held in that DAO is shared
     * across all callers.
     */
    public static MessageRepository provideMessageRepository(Context context) {
        String tag = ChatDatabase.defaultTag;
        ChatDatabase chatDatabase = ChatDatabase.getInstance(context);
        MessageRepositoryImpl messageRepository = new MessageRepositoryImpl(chatDatabase.getMessageDao());
        return messageRepository;
    }
}
