package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.telmelia.android.R;
import com.telmelia.android.gcm.JSFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The exclusive membership's detail page as a push for landing screen 30 opens it, for the logged-in AR1001. */
@RunWith(RobolectricTestRunner.class)
public class JSExclusiveDetailWebActivityTest {

    @Test
    public void thePushOpensTheExclusiveDetailPageWithItsMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.logIn("AR1001");
        JS.getInstance().getFactory().getSessionManager().setProfileRegistered(true);
        JSFirebaseMessagingService service = Robolectric.buildService(JSFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("LANDING_SCREEN", "30")
                .addData("USERNAME", "AR1001")
                .addData("MSG_ID", "ex-5")
                .addData("NOTIFICATION_KEY", "EXCLUSIVE")
                .addData("PHOTO_URL", "D")
                .addData("TITLE", "Meet your matches with an advisor")
                .addData("MESSAGE", "See what the exclusive membership offers")
                .build());

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        shown.contentIntent.send();
        Intent opened = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) opened = next;
        assertEquals(JSExclusiveDetailWebActivity.class.getName(), opened.getComponent().getClassName());

        JSExclusiveDetailWebActivity page = Robolectric.buildActivity(JSExclusiveDetailWebActivity.class, opened).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(TestServer.url() + "/membership/JSMSexclusiveDetail?device=Android_app&API_APP_VERSION=340"
                + "&FROM_FCM=1&notificationKey=EXCLUSIVE&messageId=ex-5", loaded);
    }
}
