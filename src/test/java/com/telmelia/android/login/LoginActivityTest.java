/*
 * Checks the password log-in form: a correct log-in reaches home and saves the session, a wrong
 * password shows the server's message, and an empty password is stopped by the form itself. Every
 * test opens the screen through AccountSteps and fills in the form with submit.
 */
package com.telmelia.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.AccountSteps;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.api.UserSessionStore;
import com.telmelia.android.myjs.MyJsActivity;
import com.telmelia.android.ui.InputOpenFieldView;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in with username or e-mail and password, from the landing that the app started from the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void theRightPasswordReachesHomeWithTheSessionSaved() throws Exception {
        LoginActivity screen = AccountSteps.openTheLogInScreen();

        // Logs in with the e-mail, while the next lines look the member up by the username
        // "AR1001", so both must name the same member.
        submit(screen, "asha.rao@mail.test", "asha123");

        Intent next = AccountSteps.nextStarted();
        assertEquals(MyJsActivity.class.getName(), next.getComponent().getClassName());
        UserSessionStore session = JS.getInstance().getFactory().getUserSessionStore();
        JsonObject member = TestServer.store().memberByLogin("AR1001");
        assertEquals("AR1001", session.getUserName());
        // The saved profile id must match the member's, and the saved checksum must be a row in
        // the server's sessions table for that profile.
        assertEquals(member.get("profileid").getAsString(), session.getProfileID());
        assertEquals(member.get("profileid").getAsString(),
                TestServer.store().find("sessions", "checksum", session.getAuthChecksum()).get("profileid").getAsString());
        // Going home finishes the log-in screen, so Back does not return to it.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity screen = AccountSteps.openTheLogInScreen();

        submit(screen, "AR1001", "not-her-password");
        // The server's reply arrives after the click, so the test polls until a snackbar has text.
        Screens.waitFor(() -> Screens.snackbarText(screen) != null);

        assertEquals("The password you entered is incorrect", Screens.snackbarText(screen));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anEmptyPasswordShowsTheFormsOwnError() throws Exception {
        LoginActivity screen = AccountSteps.openTheLogInScreen();

        submit(screen, "AR1001", "");
        // One drain of the main looper, with no polling, is enough here: the form's check must
        // show its error without waiting for any server answer.
        shadowOf(Looper.getMainLooper()).idle();

        InputOpenFieldView password = screen.findViewById(R.id.et_password);
        // String.valueOf turns a null error into "null", so a missing error fails with a readable
        // message.
        assertEquals("Provide your Password", String.valueOf(password.getError()));
        // the boxes say what they take, and the password shows as dots
        assertEquals("Email or username / Password / true", ((InputOpenFieldView) screen.findViewById(R.id.et_username)).getHint()
                + " / " + password.getHint() + " / " + (password.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod));
        assertFalse(screen.isFinishing());
    }

    /**
     * The text goes into each field's inner EditText, and the button is clicked without any other
     * waiting.
     */
    private static void submit(LoginActivity screen, String login, String password) {
        ((InputOpenFieldView) screen.findViewById(R.id.et_username)).getEditText().setText(login);
        ((InputOpenFieldView) screen.findViewById(R.id.et_password)).getEditText().setText(password);
        screen.findViewById(R.id.btn_login).performClick();
    }
}
