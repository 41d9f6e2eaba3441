/*
 * An immutable holder: all three values are set in the constructor and only read afterwards.
 */
package com.telmelia.xmpplib.database.entity;

/** A row of chat_thread: the last message of one chat (see ChatThreadDaoImpl). */
public class ChatThread {
    private String chatId;
    private String lastMessageId;
    /**
     * A boxed Long, so it can hold null when no time is known.
     */
    private Long lastMessageTime;

    public ChatThread(String chatId, String lastMessageId, Long lastMessageTime) {
        this.chatId = chatId;
        this.lastMessageId = lastMessageId;
        this.lastMessageTime = lastMessageTime;
    }

    public String getChatId() {
        return chatId;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public Long getLastMessageTime() {
        return lastMessageTime;
    }
}
