/*
 * Exercises change password end to end. open() walks from settings through the
 * contact-verification code step to the change-password screen, and submit() fills the three
 * fields and presses the button. Outcomes are checked on the server's member record that logIn
 * returns. A successful change rewrites its password and closes the screen. A wrong current
 * password leaves the record as it was and shows the server's snackbar. A mismatched confirmation
 * is rejected on the form and never changes the server.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.contactVerification.ContactVerificationActivity;
import com.telmelia.android.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Change password as settings opens it (after the contact check's code), for the logged-in member AR1001 of the
 * replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @Test
    public void theNewPasswordIsSavedAndTheScreenCloses() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        ChangePasswordActivity screen = open();

        // The first argument is AR1001's current password on the test server, the value the
        // failure tests find unchanged.
        submit(screen, "asha123", "sunrise2024x", "sunrise2024x");
        // The screen closes only after the server accepts the change, so the test polls for it.
        Screens.waitFor(() -> screen.isFinishing());

        assertEquals("sunrise2024x", member.get("password").getAsString());
    }

    @Test
    public void aWrongCurrentPasswordShowsTheServersMessage() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        ChangePasswordActivity screen = open();

        submit(screen, "guessed-wrong", "sunrise2024x", "sunrise2024x");
        // The snackbar appears only after the server's answer, so the test polls for it instead of
        // idling once.
        Screens.waitFor(() -> Screens.snackbarText(screen) != null);

        assertEquals("Current password is incorrect", Screens.snackbarText(screen));
        assertEquals("asha123", member.get("password").getAsString());
    }

    @Test
    public void aMismatchedConfirmationIsCaughtOnTheForm() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        ChangePasswordActivity screen = open();

        submit(screen, "asha123", "sunrise2024x", "sunrise2024y");
        // The form check needs no network, so one idle of the main looper is enough for the
        // snackbar to show.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Re-entered password didn't match with newly chosen password", Screens.snackbarText(screen));
        // Staying open and leaving the stored password untouched shows the form stopped the
        // request before it reached the server.
        assertTrue(!screen.isFinishing());
        assertEquals("asha123", member.get("password").getAsString());
    }

    /** Settings' "Change Password": the member, whose contact is not verified, types the code sent first. */
    private static ChangePasswordActivity open() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        RecyclerView list = settings.findViewById(R.id.setting_tuple_rv);
        Screens.layOut(list);
        // Clicks the title of the settings row at a fixed adapter position; the test depends on
        // the settings list's order.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_toggleTitleText).performClick();
        ContactVerificationActivity otp = Robolectric.buildActivity(ContactVerificationActivity.class, AccountSteps.nextStarted()).setup().get();
        // Waits for exactly one OTP row, so the code read next is the one this request produced.
        Screens.waitFor(() -> TestServer.store().rows("verificationOtps").size() == 1);
        String code = TestServer.store().rows("verificationOtps").get(0).getAsJsonObject().get("otp").getAsString();
        // The OTP view holds one EditText per digit, so the code is typed one character per child;
        // for example "4821" fills four children.
        for (int i = 0; i < code.length(); i++) ((EditText) otp.mOtpView.getChildAt(i)).setText(code.substring(i, i + 1));
        otp.findViewById(R.id.btn_verify_otp).performClick();
        // A successful verify starts ChangePasswordActivity, and building it from that intent
        // keeps the extras verification passed on.
        return Robolectric.buildActivity(ChangePasswordActivity.class, AccountSteps.nextStarted()).setup().get();
    }

    private static void submit(ChangePasswordActivity screen, String current, String next, String confirm) {
        ((EditText) screen.findViewById(R.id.etOldPassword)).setText(current);
        ((EditText) screen.findViewById(R.id.etNewPassword)).setText(next);
        ((EditText) screen.findViewById(R.id.etReEnterNewPassword)).setText(confirm);
        // The click reads all three fields, so they are set before it.
        screen.findViewById(R.id.bChangePassword).performClick();
    }
}
