/*
 * Logs a member in, marks the member's phone unverified so the gate opens
 * PhoneVerificationActivity, and asks for an SMS code. It then reads the single OTP the server
 * recorded, types it one digit per box and submits. Success is expected to open
 * MissCallVerificationActivity and set the member's phoneVerified to Y in the server's record.
 */
package com.telmelia.android.phoneverification;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.AccountSteps;
import com.telmelia.android.activities.MissCallVerificationActivity;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Phone verification by SMS code, opened by ActivityNavigator's gate on a screen's answer with status 8 (phone not verified). */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerificationActivityTest {

    @Test
    public void theCodeSentBySmsVerifiesTheNumber() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        // The returned object is the record the server answers from, so editing it changes what
        // the app is told.
        member.addProperty("phoneVerified", "N");
        PhoneVerificationActivity screen = AccountSteps.throughTheGate(PhoneVerificationActivity.class);

        screen.findViewById(R.id.btn_verify).performClick();
        // Waiting for exactly one row ensures the code read next is the one this click produced.
        Screens.waitFor(() -> TestServer.store().rows("phoneOtps").size() == 1);
        String code = TestServer.store().rows("phoneOtps").get(0).getAsJsonObject().get("otp").getAsString();
        ViewGroup boxes = screen.findViewById(R.id.otpEditTextView);
        // Each child of the OTP group gets one character, so a four-digit code fills boxes 0 to 3.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        screen.findViewById(R.id.btn_verify_otp).performClick();

        Intent next = AccountSteps.nextStarted();
        assertEquals(MissCallVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Y", member.get("phoneVerified").getAsString());
    }
}
