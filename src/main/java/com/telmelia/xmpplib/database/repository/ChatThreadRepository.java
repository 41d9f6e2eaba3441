package com.telmelia.xmpplib.database.repository;

import c2.a.u_2;

public interface ChatThreadRepository {
    /**
     * Returns the clearAll count through u_2 instead of a plain int.
     */
    u_2<Integer> clearAll();
}
