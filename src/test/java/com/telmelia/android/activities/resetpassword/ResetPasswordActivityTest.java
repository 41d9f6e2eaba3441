/*
 * Runs the forgot-password flow from a fresh log-in screen, with no one logged in, through to
 * home. The log-in screen's link starts the reset screen with the typed e-mail. The test builds
 * that screen from the recorded intent, then moves through the three children of its view flipper
 * (ask for a code, enter it, set the new password), waiting on the displayed child at each step.
 * The server generates the code, and the test reads it from the store and types it in. At the end
 * the member's stored password and the session's logged-in state are checked.
 */
package com.telmelia.android.activities.resetpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.AccountSteps;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.login.LoginActivity;
import com.telmelia.android.myjs.MyJsActivity;
import com.telmelia.android.ui.InputOpenFieldView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Reset password as the log-in screen's "forgot password" starts it with the typed e-mail: the server sends the
 * member a code, the code is checked, the new password is set and the member reaches home logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    @Test
    public void theSentCodeLetsTheMemberSetANewPasswordAndReachHome() throws Exception {
        LoginActivity login = AccountSteps.openTheLogInScreen();
        ((InputOpenFieldView) login.findViewById(R.id.et_username)).getEditText().setText("asha.rao@mail.test");
        login.findViewById(R.id.tv_forgot_password).performClick();
        Intent reset = AccountSteps.nextStarted();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        // Robolectric does not launch the recorded intent itself, so the screen is built from it;
        // setup takes it to resumed with the log-in screen's extras in place.
        ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();

        screen.findViewById(R.id.btn_get_otp).performClick();

        Screens.waitFor(() -> screen.vfReset.getDisplayedChild() == 1);
        // Asking for a code adds one row to the server's otps table, addressed to member 1001 at
        // the typed e-mail.
        assertEquals(1, TestServer.store().rows("otps").size());
        JsonObject code = TestServer.store().rows("otps").get(0).getAsJsonObject();
        assertEquals("1001", code.get("profileid").getAsString());
        assertEquals("asha.rao@mail.test", code.get("to").getAsString());

        String otp = code.get("otp").getAsString();
        // Each box of the OTP view takes one character of the code, in order; a code shorter than
        // the number of boxes would make charAt throw.
        for (int i = 0; i < screen.mOTPVIew.getChildCount(); i++) {
            ((EditText) screen.mOTPVIew.getChildAt(i)).setText(String.valueOf(otp.charAt(i)));
        }
        screen.findViewById(R.id.btn_verify_otp).performClick();
        // Waiting for the server's reset-code row first makes sure the verify call has been
        // handled before the flipper is expected to show the password step.
        Screens.waitFor(() -> TestServer.store().rows("resetCodes").size() == 1);
        Screens.waitFor(() -> screen.vfReset.getDisplayedChild() == 2);

        screen.etNewPassword.setText("monsoon2025");
        screen.etConfirmPassword.setText("monsoon2025");
        screen.findViewById(R.id.bChangePassword).performClick();

        assertEquals(MyJsActivity.class.getName(), AccountSteps.nextStarted().getComponent().getClassName());
        // The new password must have reached the member's stored record on the server, not only
        // the local session.
        assertEquals("monsoon2025", TestServer.store().member("1001").get("password").getAsString());
        assertTrue(JS.getInstance().getFactory().getUserSessionStore().isLoggedIn());
    }
}
