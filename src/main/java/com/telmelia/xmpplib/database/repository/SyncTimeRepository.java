/*
 * Declares lookup, save and clear of per-p_id sync times stored as ChatThread2.
 */
package com.telmelia.xmpplib.database.repository;

import io.reactivex.Single;

import com.telmelia.xmpplib.database.entity.ChatThread2;

public interface SyncTimeRepository {
  ChatThread2 findByPId(String pid);

  boolean saveSyncTime(ChatThread2 syncTime);

  Single<Integer> clearAll();
}
