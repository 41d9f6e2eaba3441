package com.telmelia.xmpplib.database.repository.impl;

import c2.a.u_2;

import com.telmelia.xmpplib.database.message.ChatThreadDao;
import com.telmelia.xmpplib.database.repository.ChatThreadRepository;

public class ChatThreadRepositoryImpl implements ChatThreadRepository {

  private ChatThreadDao dao;

  public ChatThreadRepositoryImpl(ChatThreadDao dao) {
    this.dao = dao;
  }

  @Override
  public u_2<Integer> clearAll() {
    // The dao call runs inside the lambda given to u_2.i.
    return u_2.i(() -> dao.clearAll());
  }
}
