package com.telmelia.android.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telmelia.stubserver.Store;
import com.telmelia.stubserver.StubServer;

/**
 * Test harness: the replacement REST server (stubs/server), started once per test JVM on a free port of
 * 127.0.0.1, and the app's host preferences (the keys config/UrlConfig reads) pointed at it. TestJS calls
 * {@link #pointAppAt} before the app's own onCreate, so every Robolectric test runs against the server with a
 * fresh copy of the seed data. Tests read or prepare the server's data through {@link #store()}.
 */
public final class TestServer {

    /** The XMPP host (prosody on this machine) and the domain of its accounts. */
    public static final String XMPP_HOST = "127.0.0.1";
    public static final String XMPP_DOMAIN = "localhost";

    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = new StubServer(StubServer.defaultDataDir()).start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException("cannot start the replacement server", e);
            }
            final StubServer s = server;
            Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        }
        return server;
    }

    public static Store store() {
        return get().store();
    }

    /** Base URL of the server, without a trailing slash. */
    public static String url() {
        return get().url();
    }

    /** Resets the server's data to the seed and writes the host preferences that UrlConfig reads. */
    public static void pointAppAt(Context context) {
        StubServer s = get();
        s.store().reset();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putString("default_app_domain", s.url())
                .putString("default_app_domain_v2", s.url())
                .putString("default_non_https_domain", s.url())
                .putString("api_jsb9_tracking_domain", s.url())
                .putString("impression_tracking_domain", s.url())
                .putString("video_upload_domain", s.url())
                .putString("instagram_api_domain", s.url())
                .putString("chat_domain", XMPP_DOMAIN)
                .putString("xmpp_server_address", XMPP_HOST)
                .commit();
    }
}
