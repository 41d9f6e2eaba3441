/*
 * Submits an e-mail on the forgot-password screen and checks both the confirmation text and the
 * mail the test server records.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telmelia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Forgot password: the member's e-mail asks the replacement server to mail the password. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Test
    public void theServerMailsThePasswordAndTheScreenSaysSo() throws Exception {
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();

        ((EditText) screen.findViewById(R.id.forgot_password_email)).setText("asha.rao@mail.test");
        Button submit = screen.findViewById(R.id.button_forgot_password);
        submit.performClick();
        // The button's label turning to "LOGIN" marks that the answer arrived, so the confirmation
        // text is read only after it.
        Screens.waitFor(() -> "LOGIN".contentEquals(submit.getText()));

        assertEquals("We have sent the password to asha.rao@mail.test",
                ((TextView) screen.findViewById(R.id.forgotPassStaticText)).getText().toString());
        // The server keeps each sent mail as a row; the first row's recipient must be the typed
        // address.
        assertEquals("asha.rao@mail.test",
                TestServer.store().rows("mails").get(0).getAsJsonObject().get("to").getAsString());
    }
}
