package com.telmelia.android.hamburger.autoid;

import java.util.Map;

/**
 * Asks the server for a registration auto id; the drawer's register button uses it before opening the
 * registration screen. The result comes back through the listener.
 */
public interface AutoIdGenerator {

    interface AutoIdListener<T> {
        void onSuccess(T data);

        void onError(Throwable e);
    }

    void generateAutoId(Map<String, String> params, AutoIdListener<com.telmelia.android.login.model.AutoIDVO> listener);
}
