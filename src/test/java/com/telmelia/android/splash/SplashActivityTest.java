/*
 * Starts the manifest's launcher activity against the test server and checks where it routes: a
 * logged-out fresh install, a logged-in member under a forced upgrade, and one offered an optional
 * upgrade. Each test sets its state before launching: a log-in that starts no screen, and
 * appVersion properties in the server store. Waiting works by wall clock, for at most 30 seconds,
 * because the server answers on other threads. Each pass idles the main looper so queued callbacks
 * run, checks for a started activity or a shown dialog, and sleeps 50 ms if nothing is there yet.
 */
package com.telmelia.android.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.telmelia.android.activities.DowntimeActivity;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.login.orregisternew.LoginOrRegisterNewActivity;
import com.telmelia.android.myjs.MyJsActivity;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start: the launcher entry of the manifest, on a fresh install, against the replacement server. The
 * splash registers the device (appReg, then its verification), asks for the upgrade state and routes on.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void freshInstallRegistersTheDeviceAndOpensTheLandingForALoggedOutUser() throws Exception {
        // The helper returns only once the splash has started another screen and finished itself.
        Intent next = launchAndWaitForNextScreen();

        assertEquals(LoginOrRegisterNewActivity.class.getName(), next.getComponent().getClassName());
        // Registration must be recorded in the local session store, and the server must hold
        // exactly one device row whose verified flag is true.
        assertTrue(JS.getInstance().getFactory().getUserSessionStore().getDeviceInfo().isDeviceRegistered());
        assertEquals(1, TestServer.store().where("devices", d -> d.get("verified").getAsBoolean()).size());
    }

    @Test
    public void aForcedUpgradeSendsALoggedInUserToTheDowntimeScreen() throws Exception {
        Screens.logInWithoutAStart("AR1001"); // the first member of the seed
        // A bound well above the installed version code puts that version under the forced-upgrade
        // threshold.
        TestServer.store().table("appVersion").addProperty("forceUpgradeBelow", "100000");

        Intent next = launchAndWaitForNextScreen();

        assertEquals(DowntimeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNewerOptionalVersionOffersTheSoftUpdateAndLaterOpensHome() throws Exception {
        Screens.logInWithoutAStart("AR1001"); // the first member of the seed
        // One above the installed version code. It is set as both the store version and the
        // optional upgrade version, so the installed build is exactly one version behind on each.
        String newer = String.valueOf(JS.getInstance().getFactory().getAppHelper().getAppVersion() + 1);
        TestServer.store().table("appVersion").addProperty("playStoreVersion", newer);
        TestServer.store().table("appVersion").addProperty("optionalUpgradeVersion", newer);

        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // A dialog rather than a started screen is awaited here, so the loop stops once the latest
        // dialog is an AlertDialog or 30 seconds pass.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the splash offered no soft update", prompt);
        assertTrue(prompt.isShowing());
        // The prompt's message view is read through the platform message id and compared with the
        // app's soft-update string.
        assertEquals(app.getString(com.telmelia.android.R.string.soft_update_message),
                ((android.widget.TextView) prompt.findViewById(android.R.id.message)).getText().toString());

        // Taps the negative button. The assertions below require that this opens home, finishes
        // the splash and stores a skip count of 1.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MyJsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(1, new SoftUpdatePreferences(app).getSkipCount());
    }

    /** Starts the manifest's launcher activity and runs the main thread until it opens another screen. */
    private static Intent launchAndWaitForNextScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launcher);
        // The launcher's class is read from the manifest's intent rather than fixed in code, so
        // the cast from Class.forName is unchecked.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launcher).setup();

        long deadline = System.currentTimeMillis() + 30_000;
        Intent next = null;
        // The next started activity is read after each idle, so a start posted during that idle is
        // seen in the same pass.
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        assertNotNull("the splash opened no screen", next);
        // The launcher activity must also have finished by the time it started the next screen.
        assertTrue(controller.get().isFinishing());
        return next;
    }
}
