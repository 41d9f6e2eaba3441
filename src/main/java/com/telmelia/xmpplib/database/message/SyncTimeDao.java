package com.telmelia.xmpplib.database.message;

import com.telmelia.xmpplib.database.entity.ChatThread2;

public interface SyncTimeDao {

    /**
     * Returns the new row id; an existing conflicting row is replaced.
     */
    long insert(ChatThread2 time);

    //retrieve sync time for a particular p_id
    ChatThread2 findByPId(String pId);

    int clearAll();
}
