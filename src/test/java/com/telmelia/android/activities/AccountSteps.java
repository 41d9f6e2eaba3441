package com.telmelia.android.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.telmelia.android.R;
import com.telmelia.android.login.LoginActivity;
import com.telmelia.android.login.launcher.LoginLauncher;
import com.telmelia.android.login.orregisternew.LoginOrRegisterNewActivity;
import com.telmelia.android.myjs.Home;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Test helper for the account screens: the next screen the app started (log-in, waiting and the snackbar: Screens). */
public final class AccountSteps {

    private AccountSteps() {
    }

    /** The next screen the app started, waiting for it. */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The splash and the log-in screen of the last log-in; Android destroys them once they have finished. */
    private static final List<ActivityController<? extends Activity>> FINISHED = new ArrayList<>();

    /** The app started from its launcher entry and run until it opens the next screen: that screen's intent. */
    public static Intent startFromTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        FINISHED.add(Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup());
        return nextStarted();
    }

    /** The landing that the launcher's splash opens on a fresh install, then its log-in button: the log-in screen. */
    public static LoginActivity openTheLogInScreen() throws Exception {
        return openTheLogInScreen(startFromTheLauncher());
    }

    /**
     * The landing as LoginLauncher opens it (from a screen of the app, with no start of the launcher's splash before,
     * which asks the server for upgrades once a day), then its log-in button: the log-in screen.
     */
    public static LoginActivity openTheLogInScreenWithoutAStart() throws Exception {
        LoginLauncher.Companion.launch(Robolectric.buildActivity(Activity.class).setup().get());
        return openTheLogInScreen(nextStarted());
    }

    private static LoginActivity openTheLogInScreen(Intent landingIntent) throws Exception {
        // the landing's pictures scroll on every frame without end: it is created and resumed, not drawn
        ActivityController<LoginOrRegisterNewActivity> landing = Robolectric.buildActivity(
                LoginOrRegisterNewActivity.class, landingIntent).create().start().postCreate(null).resume();
        landing.get().findViewById(R.id.register_login_btn).performClick();
        landing.pause().stop(); // covered by the log-in screen
        ActivityController<LoginActivity> logIn = Robolectric.buildActivity(LoginActivity.class, nextStarted()).setup();
        FINISHED.add(logIn);
        return logIn.get();
    }

    /** The log-in's splash and log-in screen, finished, destroyed as Android destroys them. */
    static void closeTheFinishedScreens() {
        for (ActivityController<? extends Activity> screen : FINISHED) {
            if (screen.get().isFinishing()) screen.pause().stop().destroy();
        }
        FINISHED.clear();
    }

    /**
     * The status gate as a screen's answer meets it: the saved searches open, their answer's status closes them and
     * the gate opens {@code screen}, returned created and resumed.
     */
    public static <T extends Activity> T throughTheGate(Class<T> screen) throws InterruptedException {
        SavedSearchListingActivity listing = Robolectric.buildActivity(SavedSearchListingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SavedSearchListingActivity.class)).setup().get();
        Screens.waitFor(listing::isFinishing);
        return Robolectric.buildActivity(screen, Home.nextStarted(screen)).setup().get();
    }
}
