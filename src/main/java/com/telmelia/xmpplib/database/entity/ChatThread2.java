package com.telmelia.xmpplib.database.entity;

/**
 * A row of last_message_sync_time: the time up to which older messages of a profile have been
 * fetched from the server (see SyncTimeDaoImpl and MessageSyncManager).
 */
public class ChatThread2 {
    private long ind;
    private String pId;
    private long lastMessageTime;

    public ChatThread2(String pId, long lastMessageTime) {
        this.pId = pId;
        this.lastMessageTime = lastMessageTime;
    }

    public long getInd() {
        return ind;
    }

    public void setInd(long ind) {
        this.ind = ind;
    }

    public String getPId() {
        return pId;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public long getLastTime() {
        return lastMessageTime;
    }
}
