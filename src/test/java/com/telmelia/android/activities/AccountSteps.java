package com.telmelia.android.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telmelia.android.R;
import com.telmelia.android.login.LoginActivity;
import com.telmelia.android.login.launcher.LoginLauncher;
import com.telmelia.android.login.orregister.LoginOrRegisterActivity;
import com.telmelia.android.myjs.Home;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper for the account jobs: the next screen the app started (log-in, waiting and the snackbar: Screens). */
public final class AccountSteps {

    private AccountSteps() {
    }

    /** The next screen the app started, waiting for it. */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The logged-out landing (old style) as the launcher opens it, then its log-in button: the log-in screen. */
    public static LoginActivity openTheLogInScreen() throws Exception {
        JS.getInstance().getFactory().getUserSessionStore().setAppliedLoggedOutFlow("O");
        LoginLauncher.Companion.launch(Robolectric.buildActivity(Activity.class).setup().get());
        LoginOrRegisterActivity landing = Robolectric.buildActivity(LoginOrRegisterActivity.class, nextStarted()).setup().get();
        landing.findViewById(R.id.btn_login).performClick();
        return Robolectric.buildActivity(LoginActivity.class, nextStarted()).setup().get();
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
