/*
 * Logs AR1001 in with an incomplete flag set on the member and passes the gate to
 * IncompleteRegistrationActivity. It then checks that Next starts RegistrationActivity flagged as
 * coming from the incomplete flow, and that the server records a tracking row.
 */
package com.telmelia.android.registration.regnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.telmelia.android.R;
import com.telmelia.android.activities.AccountSteps;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Status 7 (an unfinished registration) on a screen's answer: the gate's screen resumes the registration wizard. */
@RunWith(RobolectricTestRunner.class)
public class IncompleteRegistrationActivityTest {

    @Test
    public void nextResumesTheRegistrationWizard() throws Exception {
        // The object logIn returns gets the incomplete property set to Y before the gate is
        // passed, so the gate sees an unfinished registration.
        Screens.logIn("AR1001").addProperty("incomplete", "Y");
        IncompleteRegistrationActivity screen = AccountSteps.throughTheGate(IncompleteRegistrationActivity.class);

        assertEquals("Logout", ((TextView) screen.findViewById(R.id.tv_logout)).getText().toString());
        // The logout label is checked first; only then does the Next click start the wizard intent
        // read below.
        screen.findViewById(R.id.btnNext).performClick();

        Intent next = AccountSteps.nextStarted();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_from_incomplete_reg_flow", false));
        // The test finishes only once the registration tracking rows, taken in their string form,
        // contain A7i.
        Screens.waitFor(() -> TestServer.store().rows("registrationTracking").toString().contains("A7i"));
    }
}
