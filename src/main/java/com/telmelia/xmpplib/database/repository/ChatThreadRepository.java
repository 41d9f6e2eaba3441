package com.telmelia.xmpplib.database.repository;

import io.reactivex.Single;

public interface ChatThreadRepository {
    /**
     * Returns the clearAll count through Single instead of a plain int.
     */
    Single<Integer> clearAll();
}
