package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
        JsonObject member = logIn();
        ChangePasswordActivity screen = open();

        submit(screen, "asha123", "sunrise2024x", "sunrise2024x");
        waitFor(screen, () -> screen.isFinishing());

        assertEquals("sunrise2024x", member.get("password").getAsString());
    }

    @Test
    public void aWrongCurrentPasswordShowsTheServersMessage() throws Exception {
        JsonObject member = logIn();
        ChangePasswordActivity screen = open();

        submit(screen, "guessed-wrong", "sunrise2024x", "sunrise2024x");
        waitFor(screen, () -> snackbarText(screen) != null);

        assertEquals("Current password is incorrect", snackbarText(screen));
        assertEquals("asha123", member.get("password").getAsString());
    }

    @Test
    public void aMismatchedConfirmationIsCaughtOnTheForm() throws Exception {
        JsonObject member = logIn();
        ChangePasswordActivity screen = open();

        submit(screen, "asha123", "sunrise2024x", "sunrise2024y");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Re-entered password didn't match with newly chosen password", snackbarText(screen));
        assertTrue(!screen.isFinishing());
        assertEquals("asha123", member.get("password").getAsString());
    }

    /** Opens a session on the server for AR1001 and saves it as the app does after a log-in. */
    private static JsonObject logIn() {
        JsonObject member = TestServer.store().memberByLogin("AR1001");
        String checksum = TestServer.store().openSession(member.get("profileid").getAsString());
        JS.getInstance().getFactory().getUserSessionStore().saveLoginDetails(
                member.get("username").getAsString(), "", checksum, member.get("gender").getAsString(), null, true, true);
        return member;
    }

    private static ChangePasswordActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class);
        return Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
    }

    private static void submit(ChangePasswordActivity screen, String current, String next, String confirm) {
        ((EditText) screen.findViewById(R.id.etOld)).setText(current);
        ((EditText) screen.findViewById(R.id.etNew)).setText(next);
        ((EditText) screen.findViewById(R.id.etConfirm)).setText(confirm);
        screen.findViewById(R.id.bChangePassword).performClick();
    }

    private static void waitFor(ChangePasswordActivity screen, java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("no answer from the password change within 30 s");
    }

    private static String snackbarText(ChangePasswordActivity screen) {
        TextView text = find(screen.getWindow().getDecorView(), R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static TextView find(View view, int id) {
        if (view.getId() == id && view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
