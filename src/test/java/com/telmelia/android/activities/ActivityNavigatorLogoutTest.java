/*
 * Drives a full logout through the screens and checks its effects on the test server, the stored
 * session, the push store and the next launch. The test logs in and saves the auth checksum before
 * logout can clear it. It registers a push token, waits until the server holds it, and delivers
 * one push so a notification row exists. It then opens settings from home's drawer and clicks a
 * row. The assertions follow: the login screen started, the server dropped the push registration
 * and the member's session, the local session and notification rows are empty, and a relaunch
 * opens the login screen.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.telmelia.android.R;
import com.telmelia.android.api.UserSessionStore;
import com.telmelia.android.db.GcmDbHelper;
import com.telmelia.android.gcm.JSFirebaseMessagingService;
import com.telmelia.android.login.orregisternew.LoginOrRegisterNewActivity;
import com.telmelia.android.settings.Drawer;
import com.telmelia.android.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Log out (ActivityNavigator.logout) from the settings list's Logout row (settings from home's drawer), for the logged-in member AR1001; the app started again from the launcher opens the landing. */
@RunWith(RobolectricTestRunner.class)
public class ActivityNavigatorLogoutTest {

    @Test
    public void theServerClosesTheSessionAndEndsTheDevicesPushTheAppForgetsTheSessionAndTheLandingShows() throws Exception {
        Screens.logIn("AR1001");
        UserSessionStore session = JS.getInstance().getFactory().getUserSessionStore();
        // Read now because logout empties it; the server-side check below looks the member up by
        // this saved value.
        String checksum = session.getAuthChecksum();
        JSFirebaseMessagingService push = Robolectric.buildService(JSFirebaseMessagingService.class).create().get();
        push.onNewToken("device-token-5");
        // onNewToken registers with the server asynchronously, so waiting for the row keeps the
        // later check that the same row disappears from racing the registration.
        Screens.waitFor(() -> TestServer.store().find("pushRegistrations", "regId", "device-token-5") != null);
        push.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("LANDING_SCREEN", "3")
                .addData("USERNAME", "AR1001").addData("MSG_ID", "push-77").addData("NOTIFICATION_KEY", "NEW_MATCHES")
                .addData("PHOTO_URL", "D").addData("TITLE", "New matches").addData("MESSAGE", "Joined today").build());
        GcmDbHelper pushRows = GcmDbHelper.Companion.getInstance(RuntimeEnvironment.getApplication());
        // Proves the push stored a row, so the empty check after logout shows a deletion rather
        // than a row that never existed.
        assertFalse(pushRows.notificationMessageDao().queryForAll().isEmpty());

        RecyclerView list = Drawer.open("Settings", SettingsActivity.class).findViewById(R.id.setting_tuple_rv);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is laid out first.
        Screens.layOut(list);
        // The row is picked by a fixed adapter position, so this test depends on the settings
        // list's order.
        list.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.tv_toggleTitleText).performClick();

        Intent next = AccountSteps.nextStarted();
        assertEquals(LoginOrRegisterNewActivity.class.getName(), next.getComponent().getClassName());
        // Unregistration is asynchronous as well, so the test waits for the row to go before the
        // immediate assertions that follow.
        Screens.waitFor(() -> TestServer.store().find("pushRegistrations", "regId", "device-token-5") == null);
        assertNull("the server session is closed", TestServer.store().memberByChecksum(checksum));
        assertFalse(session.isLoggedIn());
        assertTrue(TextUtils.isEmpty(session.getAuthChecksum()));
        assertTrue(pushRows.notificationMessageDao().queryForAll().isEmpty());
        assertEquals("the app started again opens the landing", LoginOrRegisterNewActivity.class.getName(),
                AccountSteps.startFromTheLauncher().getComponent().getClassName());
    }
}
