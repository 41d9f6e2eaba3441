package com.telmelia.android.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A chat notification that the member swipes away: its delete intent reaches the manifest's
 * NotificationDeletionReceiver, and the chat no longer counts as waiting in the notification tray.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationDeletionReceiverTest {

    @Test
    public void aDismissedChatNotificationNoLongerCountsAsWaiting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.logIn("AR1001");
        JSFirebaseMessagingService service = Robolectric.buildService(JSFirebaseMessagingService.class).create().get();

        RemoteMessage push = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("LANDING_SCREEN", "26")
                .addData("USERNAME", "AR1001")
                .addData("MSG_ID", "chat-41")
                .addData("OTHER_PROFILEID", "1002")
                .addData("NAME_OF_USER", "Vikram Kapoor")
                .addData("CHAT_ID", "1002_1001")
                .addData("PHOTO_URL", "D")
                .addData("TITLE", "Vikram Kapoor")
                .addData("MESSAGE", "Hello Asha")
                .build();
        // Firebase hands messages to the service on a worker thread (the chat is saved to the chat database there).
        Thread delivery = new Thread(() -> service.onMessageReceived(push));
        delivery.start();
        delivery.join();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertTrue(NotificationHelper.pendingChatIds.contains("1002"));

        shown.get(0).deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(NotificationHelper.pendingChatIds.contains("1002"));
    }
}
