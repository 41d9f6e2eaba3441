/*
 * Checks the older logged-out landing. openTheLanding stores the logged-out flow "O" in the
 * session, lets LoginLauncher pick the landing from a bare host activity, and builds the landing
 * from the intent it started. The tests then check that its log-in button opens LoginActivity, and
 * that register opens registration with an auto id that exists on the server.
 */
package com.telmelia.android.login.orregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.telmelia.android.R;
import com.telmelia.android.activities.AccountSteps;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.api.UserSessionStore;
import com.telmelia.android.login.LoginActivity;
import com.telmelia.android.login.launcher.LoginLauncher;
import com.telmelia.android.registration.regnew.RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old-style logged-out landing, which LoginLauncher opens for the logged-out flow "O". */
@RunWith(RobolectricTestRunner.class)
public class LoginOrRegisterActivityTest {

    @Test
    public void flowOOpensThisLandingAndItsLoginButtonOpensLogIn() throws Exception {
        LoginOrRegisterActivity landing = openTheLanding();

        landing.findViewById(R.id.btn_login).performClick();

        Intent next = AccountSteps.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void registerFetchesAnAutoIdAndOpensRegistration() throws Exception {
        LoginOrRegisterActivity landing = openTheLanding();

        landing.findViewById(R.id.btn_register).performClick();

        // The register click waits on a fetched auto id, and registration opens only after it has
        // arrived.
        Intent next = AccountSteps.nextStarted();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        String autoId = JS.getInstance().getFactory().getUserSessionStore().getAutoId();
        // The auto id saved in the session must be a row in the server's autoIds table, so an id
        // the app made up locally would fail.
        assertNotNull(TestServer.store().find("autoIds", "autoId", autoId));
    }

    private static LoginOrRegisterActivity openTheLanding() throws Exception {
        UserSessionStore session = JS.getInstance().getFactory().getUserSessionStore();
        // The flow must be stored before the launch, because LoginLauncher chooses the landing
        // from it.
        session.setAppliedLoggedOutFlow("O");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginLauncher.Companion.launch(host);
        Intent intent = AccountSteps.nextStarted();
        // Fails here if the launcher opened any other landing for flow "O".
        assertEquals(LoginOrRegisterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginOrRegisterActivity.class, intent).setup().get();
    }
}
