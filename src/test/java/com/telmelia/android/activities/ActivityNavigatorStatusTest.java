/*
 * Checks that API answers carrying a gate status send the calling screen on to the matching
 * screen, for both the older and newer answer models. Each test logs in and changes the test
 * server's store: it closes the session, flips a flag on the member, or sets downtime or a forced
 * version. It then opens a screen whose load call meets that state. gateOf waits for the screen to
 * finish and scans the application's started activities for the expected class, returning its
 * intent so the test can check extras. The forced-update cases share assertForcedUpdate, which
 * builds the downtime screen from that intent and checks its views and broadcast.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.login.orregisternew.LoginOrRegisterNewActivity;
import com.telmelia.android.models.DNCVO;
import com.telmelia.android.models.PhoneVerificationVO;
import com.telmelia.android.notificationsettings.NotificationSettingsActivity;
import com.telmelia.android.phoneverification.PhoneVerificationActivity;
import com.telmelia.android.registration.regnew.IncompleteRegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The status gate on API answers (ActivityNavigator.handleTemplateStatus, and handleNewTemplateStatus for the newer
 * answer model): the server answers a call with the status its store calls for (a closed session 9, an incomplete
 * profile 7, an unverified phone 8, a pending call consent 5, downtime 45, an app below the forced version
 * FORCEUPGRADE), and the screen opens the screen the status names. The saved-search list reads the older model,
 * the notification settings the newer.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityNavigatorStatusTest {

    @Test
    public void statusNineFromTheServerLogsOutToLogin() throws Exception {
        Screens.logIn("AR1001");
        // Only the server forgets the session; the app still holds the checksum and believes it is
        // logged in, so the next call is answered with status 9.
        TestServer.store().closeSession(JS.getInstance().getFactory().getUserSessionStore().getAuthChecksum());

        SavedSearchListingActivity listing = Robolectric.buildActivity(SavedSearchListingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SavedSearchListingActivity.class)).setup().get();
        // The gate finishes the listing when it moves on, so waiting for isFinishing covers the
        // network round trip.
        Screens.waitFor(listing::isFinishing);

        // Reads the next activity started by the listing itself, not the application-wide queue
        // gateOf drains.
        Intent login = shadowOf(listing).getNextStartedActivity();
        assertEquals(LoginOrRegisterNewActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(JS.getInstance().getFactory().getUserSessionStore().isLoggedIn());
    }

    @Test
    public void anUnverifiedPhoneOpensItsVerificationWithTheNumber() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        // The object logIn returns is the server's live member record, so editing it changes what
        // the next answer says; "N" makes the server answer status 8.
        member.addProperty("phoneVerified", "N");

        Intent next = gateOf(openSavedSearches(), PhoneVerificationActivity.class);
        PhoneVerificationVO details = (PhoneVerificationVO) next.getSerializableExtra("key_data");
        // Number and ISD code come from AR1001's record on the test server and reach the screen
        // inside the PhoneVerificationVO extra.
        assertEquals("9810000001", details.getPhone1());
        assertEquals("91", details.getIsd());
        // Unlike status 9, this gate keeps the session.
        assertTrue(JS.getInstance().getFactory().getUserSessionStore().isLoggedIn());
    }

    @Test
    public void anIncompleteProfileOpensTheIncompleteRegistration() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        member.addProperty("incomplete", "Y");

        gateOf(openSavedSearches(), IncompleteRegistrationActivity.class);
        assertTrue(JS.getInstance().getFactory().getUserSessionStore().isLoggedIn());
    }

    @Test
    public void aPendingCallConsentOpensTheConsentLayer() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        member.addProperty("dncConsent", "N");

        Intent next = gateOf(openSavedSearches(), DNCLayerActivity.class);
        DNCVO consent = (DNCVO) next.getSerializableExtra("intent_data_key");
        assertEquals("AR1001", consent.userName);
        assertEquals("common/dncConsent", consent.dncUrl);
        // The consent text arrives as an array of lines, compared in order.
        assertEquals(Arrays.asList("We may call you about matches and offers.", "Tap OK to allow it."),
                Arrays.asList(consent.dncContent));
    }

    @Test
    public void downtimeOpensTheDowntimeScreen() throws Exception {
        Screens.logIn("AR1001");
        // Downtime is stored as the string "true" in the serverStatus table.
        TestServer.store().table("serverStatus").addProperty("downtime", "true");

        Intent next = gateOf(openSavedSearches(), DowntimeActivity.class);
        DowntimeActivity screen = Robolectric.buildActivity(DowntimeActivity.class, next).setup().get();
        // Downtime and forced update both open DowntimeActivity, so the visible layout is what
        // tells the two cases apart.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutDownTime).getVisibility());
    }

    @Test
    public void anAppBelowTheForcedVersionOpensTheForcedUpdateWithTheServersMessage() throws Exception {
        Screens.logIn("AR1001");
        forceUpgradeAbove(JS.getInstance().getFactory().getAppHelper().getAppVersion());

        Intent next = gateOf(openSavedSearches(), DowntimeActivity.class);
        assertForcedUpdate(next);
    }

    @Test
    public void newModelStatusNineLogsOutToLogin() throws Exception {
        Screens.logIn("AR1001");
        TestServer.store().closeSession(JS.getInstance().getFactory().getUserSessionStore().getAuthChecksum());

        gateOf(openNotificationSettings(), LoginOrRegisterNewActivity.class);
        assertFalse(JS.getInstance().getFactory().getUserSessionStore().isLoggedIn());
    }

    @Test
    public void newModelUnverifiedPhoneOpensItsVerificationWithTheNumber() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        member.addProperty("phoneVerified", "N");

        Intent next = gateOf(openNotificationSettings(), PhoneVerificationActivity.class);
        assertEquals("9810000001", ((PhoneVerificationVO) next.getSerializableExtra("key_data")).getPhone1());
    }

    @Test
    public void newModelPendingCallConsentOpensTheConsentLayer() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        member.addProperty("dncConsent", "N");

        Intent next = gateOf(openNotificationSettings(), DNCLayerActivity.class);
        assertEquals("AR1001", ((DNCVO) next.getSerializableExtra("intent_data_key")).userName);
    }

    @Test
    public void newModelForcedVersionOpensTheForcedUpdate() throws Exception {
        Screens.logIn("AR1001");
        forceUpgradeAbove(JS.getInstance().getFactory().getAppHelper().getAppVersion());

        // Same checks as the older model, reached through the notification settings' newer answer
        // model.
        assertForcedUpdate(gateOf(openNotificationSettings(), DowntimeActivity.class));
    }

    private static SavedSearchListingActivity openSavedSearches() {
        return Robolectric.buildActivity(SavedSearchListingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SavedSearchListingActivity.class)).setup().get();
    }

    private static NotificationSettingsActivity openNotificationSettings() {
        return Robolectric.buildActivity(NotificationSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationSettingsActivity.class)).setup().get();
    }

    /** A forced version above this app's (the log-in's splash registered the device: its calls carry the app's version). */
    private static void forceUpgradeAbove(int appVersion) {
        // Stores a threshold one above this app's version, so the running app falls under it; for
        // example a version of 12 stores "13".
        TestServer.store().table("appVersion").addProperty("forceUpgradeBelow", String.valueOf(appVersion + 1));
    }

    /** Waits for the screen to close on the answer; the screen it opened, which must be of class {@code next}. */
    private static Intent gateOf(Activity screen, Class<?> next) throws InterruptedException {
        // Waiting for the finish first means every activity the screen started has been queued
        // before the scan.
        Screens.waitFor(screen::isFinishing);
        Intent started;
        // Drains the application's started-activity queue in order, discarding starts of other
        // classes; a null ends the loop.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getName().equals(started.getComponent().getClassName())) return started;
        }
        // Reached only when the queue ran dry without a match, naming both classes so a failure
        // shows which gate went wrong.
        throw new AssertionError(screen.getClass().getSimpleName() + " closed without opening " + next.getSimpleName());
    }

    /** The forced-update screen shows the server's message with no way to skip, and open screens were told. */
    private static void assertForcedUpdate(Intent next) {
        DowntimeActivity screen = Robolectric.buildActivity(DowntimeActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutForceUpdate).getVisibility());
        // The expected text is read from the same server table, so the check follows whatever
        // message the store holds.
        assertEquals(TestServer.store().table("appVersion").get("forceMessage").getAsString(),
                ((TextView) screen.findViewById(R.id.tvMessage)).getText().toString());
        // INVISIBLE, not GONE, is expected: the skip control keeps its space but cannot be seen.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tvSkip).getVisibility());
        boolean told = false;
        // Every broadcast sent so far is scanned, so one from any point in the test counts; the |=
        // keeps told true once it is found.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            told |= "com.JS.FORCE_UPDATE".equals(sent.getAction());
        }
        assertTrue("no FORCE_UPDATE broadcast", told);
    }
}
