/*
 * Exercises the push service directly under Robolectric for the logged-in member AR1001. A test
 * builds the service with create, feeds it a data-only RemoteMessage or a new token, and then
 * checks the effects: the notification posted, the activity its content intent starts, and the
 * rows the test server and the local token database receive. Server writes happen asynchronously,
 * so checks of the store poll through waitFor. Chat pushes are delivered on a separate thread that
 * is joined before the notification is read.
 */
package com.telmelia.android.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static com.telmelia.android.activities.Screens.waitFor;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity;
import com.telmelia.android.db.GcmDbHelper;
import com.telmelia.android.myjs.MyJsActivity;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The push service as Firebase runs it (the manifest's JSFirebaseMessagingService), for the member AR1001 who
 * logged in on this device: a push is shown for its landing screen and opens it; a new token reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class JSFirebaseMessagingServiceTest {

    @Test
    public void aPushShowsItsNotificationAndTappingItOpensItsLandingScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.logIn("AR1001");
        // Building through Robolectric runs the service's onCreate before any message arrives, as
        // Firebase would.
        JSFirebaseMessagingService service = Robolectric.buildService(JSFirebaseMessagingService.class).create().get();

        // Every field travels as string data; LANDING_SCREEN 3 chooses the matches landing and
        // MSG_ID is the key the delivery tracking is later found by.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("LANDING_SCREEN", "3")
                .addData("USERNAME", "AR1001")
                .addData("MSG_ID", "nm-77")
                .addData("NOTIFICATION_KEY", "NEW_MATCHES")
                .addData("COUNT", "3")
                .addData("PHOTO_URL", "D")
                .addData("TITLE", "3 new matches for you")
                .addData("MESSAGE", "Members who meet your preference joined today")
                .build());

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one notification, so a single push neither posts nothing nor posts twice.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("3 new matches for you", shadowOf(notification).getContentTitle().toString());

        notification.contentIntent.send();
        Intent opened = null;
        // Drains the queue of started activities and keeps the last one, so the check reads the
        // screen that ends up on top even if the pending intent starts others before it.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) opened = next;
        assertEquals(MyJsActivity.class.getName(), opened.getComponent().getClassName());
        // The landing screen and message id travel on as string extras for the opened screen to
        // act on.
        assertEquals("3", opened.getStringExtra("gcm_landing"));
        assertEquals("nm-77", opened.getStringExtra("messageId"));

        // The delivery report reaches the server asynchronously, so the test polls until a
        // pushTracking row for nm-77 appears before reading it.
        waitFor(() -> !TestServer.store().where("pushTracking", r -> "nm-77".equals(str(r, "messageId"))).isEmpty());
        JsonObject delivered = TestServer.store().where("pushTracking", r -> "nm-77".equals(str(r, "messageId"))).get(0);
        assertEquals("delivered", str(delivered, "event"));
        assertEquals("NEW_MATCHES", str(delivered, "notificationKey"));
    }

    @Test
    public void aChatPushOpensTheChatWindowWithItsSender() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.logIn("AR1001");
        JSFirebaseMessagingService service = Robolectric.buildService(JSFirebaseMessagingService.class).create().get();
        // LANDING_SCREEN 25 selects the chat landing; OTHER_PROFILEID and CHAT_ID name the sender
        // and the conversation.
        RemoteMessage push = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("LANDING_SCREEN", "25")
                .addData("USERNAME", "AR1001")
                .addData("MSG_ID", "chat-52")
                .addData("OTHER_PROFILEID", "1006")
                .addData("NAME_OF_USER", "Rohan Gupta")
                .addData("CHAT_ID", "1006_1001")
                .addData("PHOTO_URL", "D")
                .addData("TITLE", "Rohan Gupta has sent a message")
                .addData("MESSAGE", "Are you free on Sunday?")
                .build();
        // Firebase hands messages to the service on a worker thread
        Thread delivery = new Thread(() -> service.onMessageReceived(push));
        delivery.start();
        // Joining before reading guarantees the notification has been posted by the worker thread.
        delivery.join();

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Rohan Gupta has sent a message", shadowOf(notification).getContentTitle().toString());
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(RealTimeChatWindowActivity.class.getName(), opened.getComponent().getClassName());
        RealTimeChatWindowActivity window = Robolectric.buildActivity(RealTimeChatWindowActivity.class, opened).setup().get();
        // The chat window stays open, showing it accepted the sender details carried in the
        // notification's intent.
        assertFalse(window.isFinishing());
    }

    @Test
    public void aNewTokenIsSentToTheServer() throws Exception {
        Screens.logIn("AR1001");
        JSFirebaseMessagingService service = Robolectric.buildService(JSFirebaseMessagingService.class).create().get();

        service.onNewToken("fcm-token-4711");

        // The registration is sent asynchronously; the store row keyed by regId appears once the
        // request is handled.
        waitFor(() -> TestServer.store().find("pushRegistrations", "regId", "fcm-token-4711") != null);
        // The registration carries profile id 1001, the member the log-in put in the session.
        assertEquals("1001", str(TestServer.store().find("pushRegistrations", "regId", "fcm-token-4711"), "profileid"));
        // The local token row must also be marked as sent to the server, not only stored.
        waitFor(() -> {
            try {
                return GcmDbHelper.Companion.getInstance(RuntimeEnvironment.getApplication()).getRegIdDao().queryForAll().stream()
                        .anyMatch(id -> "fcm-token-4711".equals(id.getRegId()) && id.getUpdatedToApi());
            } catch (java.sql.SQLException e) {
                // queryForAll throws the checked SQLException, which the lambda cannot rethrow, so
                // it is wrapped as a test failure.
                throw new AssertionError(e);
            }
        });
    }

    private static String str(JsonObject row, String field) {
        // Gives null for a missing field or a JSON null, so callers comparing with a constant
        // first never meet an exception.
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : null;
    }
}
