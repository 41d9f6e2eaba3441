package com.telmelia.xmpplib.database.repository;

import c2.a.u_2;

import com.telmelia.xmpplib.database.entity.ChatThread2;

public interface SyncTimeRepository {
  ChatThread2 findByPId(String pid);

  /**
   * True only when the insert gave a positive row id.
   */
  boolean saveSyncTime(ChatThread2 syncTime);

  u_2<Integer> clearAll();
}
