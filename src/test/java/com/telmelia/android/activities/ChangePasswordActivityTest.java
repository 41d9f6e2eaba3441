package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telmelia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Change password from the settings' intent, for the logged-in member AR1001 of the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @Test
    public void theNewPasswordIsSavedAndTheScreenCloses() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        ChangePasswordActivity screen = open();

        submit(screen, "asha123", "sunrise2024x", "sunrise2024x");
        Screens.waitFor(() -> screen.isFinishing());

        assertEquals("sunrise2024x", member.get("password").getAsString());
    }

    @Test
    public void aWrongCurrentPasswordShowsTheServersMessage() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        ChangePasswordActivity screen = open();

        submit(screen, "guessed-wrong", "sunrise2024x", "sunrise2024x");
        Screens.waitFor(() -> Screens.snackbarText(screen) != null);

        assertEquals("Current password is incorrect", Screens.snackbarText(screen));
        assertEquals("asha123", member.get("password").getAsString());
    }

    @Test
    public void aMismatchedConfirmationIsCaughtOnTheForm() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        ChangePasswordActivity screen = open();

        submit(screen, "asha123", "sunrise2024x", "sunrise2024y");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Re-entered password didn't match with newly chosen password", Screens.snackbarText(screen));
        assertTrue(!screen.isFinishing());
        assertEquals("asha123", member.get("password").getAsString());
    }

    private static ChangePasswordActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class);
        return Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
    }

    private static void submit(ChangePasswordActivity screen, String current, String next, String confirm) {
        ((EditText) screen.findViewById(R.id.etOldPassword)).setText(current);
        ((EditText) screen.findViewById(R.id.etNewPassword)).setText(next);
        ((EditText) screen.findViewById(R.id.etReEnterNewPassword)).setText(confirm);
        screen.findViewById(R.id.bChangePassword).performClick();
    }
}
