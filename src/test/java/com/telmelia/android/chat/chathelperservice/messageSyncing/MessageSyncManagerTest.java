package com.telmelia.android.chat.chathelperservice.messageSyncing;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.Screens;
import com.telmelia.xmpplib.database.entity.ChatMessage2;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.xmpp.support.ChatServers;
import app.xmpp.support.XmppClient;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * A message the member missed while away (m1 in the seed, from RG1006) is fetched by the app's background
 * sync once its chat session connects (the sync profiles, then that member's history) and kept in the chat store.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSyncManagerTest {

    @BeforeClass
    public static void servers() throws Exception {
        ChatServers.start();
    }

    private static ChatMessage2 stored(String id) {
        return Single.fromCallable(() -> {
            ChatMessage2 m = XmppClient.getInstance() == null ? null : XmppClient.getInstance().getStore().getMessage(id);
            return m != null ? m : new ChatMessage2(id);
        }).subscribeOn(Schedulers.io()).blockingGet();
    }

    @Test
    public void aMissedMessageIsSyncedIntoTheStore() throws Exception {
        Screens.logIn("AR1001");
        // she leaves the app after her log-in and opens it again: the app in the foreground starts its chat session
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Robolectric.buildActivity(Activity.class).setup();
        Screens.waitFor(() -> stored("m1").getBody() != null);
        ChatMessage2 m1 = stored("m1");
        assertEquals("1006", m1.getChatId());
        assertEquals("Thanks for accepting. How is your week?", m1.getBody());
        assertFalse(m1.isOutgoing());
    }

    @Test
    public void aPrioritySyncIsNotQueuedBehindTheOthers() throws Exception {
        Screens.logIn("AR1001");
        ShadowLog.clear();
        // as the app asks for RG1006's messages after a message goes out with an interest (EoiMessageCallback)
        JS.getInstance().getDataHub().scheduleSync("1006", null, true);
        boolean queued = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(" CustomPriorityScheduler ")) {
            queued |= item.msg.contains("SequenceNumber");
            assertFalse(item.msg, item.msg.contains("Priority: LOW"));
        }
        assertTrue(queued);
    }
}
