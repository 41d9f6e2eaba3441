package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telmelia.android.login.orregisternew.LoginOrRegisterNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The status gate on API answers: a session the server has closed answers status 9, and the screen logs the member out. */
@RunWith(RobolectricTestRunner.class)
public class ActivityNavigatorStatusTest {

    @Test
    public void statusNineFromTheServerLogsOutToLogin() throws Exception {
        Screens.logIn("AR1001");
        TestServer.store().closeSession(JS.getInstance().getFactory().getUserSessionStore().getAuthChecksum());

        SavedSearchListingActivity listing = Robolectric.buildActivity(SavedSearchListingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SavedSearchListingActivity.class)).setup().get();
        Screens.waitFor(listing::isFinishing);

        Intent login = shadowOf(listing).getNextStartedActivity();
        assertEquals(LoginOrRegisterNewActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(JS.getInstance().getFactory().getUserSessionStore().isLoggedIn());
    }
}
