/*
 * Wraps ChatThreadDao.clearAll in a Single, so the delete runs only when someone subscribes, on
 * the subscriber's scheduler, and the deleted count is emitted.
 */
package com.telmelia.xmpplib.database.repository.impl;

import io.reactivex.Single;

import com.telmelia.xmpplib.database.message.ChatThreadDao;
import com.telmelia.xmpplib.database.repository.ChatThreadRepository;

public class ChatThreadRepositoryImpl implements ChatThreadRepository {

  private ChatThreadDao dao;

  public ChatThreadRepositoryImpl(ChatThreadDao dao) {
    this.dao = dao;
  }

  @Override
  public Single<Integer> clearAll() {
    // The dao call runs inside the lambda given to Single.fromCallable.
    return Single.fromCallable(() -> dao.clearAll());
  }
}
