package com.telmelia.android.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telmelia.android.activities.Screens;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.xmpp.api.SessionManager;
import app.xmpp.support.ChatServers;
import app.xmpp.support.XmppClient;

/**
 * Connectivity changes: once the app is in the foreground (JS registers ConnectivityReceiver), AR1001's chat is on
 * prosody; the network drops and takes the chat session with it; when the network comes back the receiver
 * reconnects the chat (XmppChatManager.connectIfNeeded).
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {

    @BeforeClass
    public static void servers() throws Exception {
        ChatServers.start();
    }

    @Test
    public void theChatReconnectsWhenTheNetworkComesBack() throws Exception {
        Screens.logIn("AR1001");
        // she leaves the app after her log-in and opens it again: the app in the foreground starts its chat session
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Activity.class).setup();
        SessionManager chat = XmppClient.getInstance();
        Screens.waitFor(chat::isConnected);

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        // the system's current state, handed to a receiver as it registers: the receiver passes it over
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        chat.disconnect();
        Screens.waitFor(() -> !chat.isConnected());

        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        Screens.waitFor(chat::isConnected);
    }
}
