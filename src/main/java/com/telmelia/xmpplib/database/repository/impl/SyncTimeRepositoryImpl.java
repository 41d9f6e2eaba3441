/*
 * Passes SyncTimeRepository calls through to SyncTimeDao. Lookup and save run on the caller's
 * thread, while clearAll is deferred into a Single that runs on subscription.
 */
package com.telmelia.xmpplib.database.repository.impl;

import io.reactivex.Single;

import com.telmelia.xmpplib.database.entity.ChatThread2;
import com.telmelia.xmpplib.database.message.SyncTimeDao;
import com.telmelia.xmpplib.database.repository.SyncTimeRepository;

public class SyncTimeRepositoryImpl implements SyncTimeRepository {
  private SyncTimeDao dao;

  public SyncTimeRepositoryImpl(SyncTimeDao dao) {
    this.dao = dao;
  }

  @Override
  public Single<Integer> clearAll() {
    return Single.fromCallable(() -> dao.clearAll());
  }

  @Override
  public ChatThread2 findByPId(String value) {
    return dao.findByPId(value);
  }

  @Override
  public boolean saveSyncTime(ChatThread2 syncTime) {
    // Treats any row id above zero as saved; zero or a negative id, as SQLite reports when nothing
    // is written, returns false.
    return dao.insert(syncTime) > 0;
  }
}
