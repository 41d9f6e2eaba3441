package com.telmelia.android.criticalfieldverification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.ui.OTPEditTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The OTP step of a critical-field edit (date of birth, marital status), opened as the about-me edit opens it:
 * the server sends an OTP_BASIC_DETAILS code, Done on the code checks it (matchOTP); a wrong code is refused, the
 * right one hands RESULT_OK back and keeps the server's token where the edit's save reads it (OTPVerifyToken).
 */
@RunWith(RobolectricTestRunner.class)
public class CriticalFieldVerificationActivityTest {

    @Test
    public void doneOnTheSentCodeVerifiesItAndKeepsTheTokenForTheSave() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        String profileId = member.get("profileid").getAsString();
        Activity edit = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(edit, CriticalFieldVerificationActivity.class);
        CriticalFieldVerificationActivity screen = Robolectric.buildActivity(CriticalFieldVerificationActivity.class, intent).setup().get();

        Screens.waitFor(() -> !codes(profileId).isEmpty()
                && ((TextView) screen.findViewById(R.id.tv_verification_msg)).getText().toString().startsWith("Code sent to"));
        String sent = codes(profileId).get(0).get("otp").getAsString();

        enterAndDone(screen, String.format("%04d", (Integer.parseInt(sent) + 1) % 10000));
        Screens.waitFor(() -> "Wrong OTP entered".equals(Screens.snackbarText(screen)));
        assertFalse(screen.isFinishing());

        enterAndDone(screen, sent);
        Screens.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(member.get("otpVerifyToken").getAsString(),
                JS.getInstance().getFactory().getUserSessionStore().getOtpVerifyToken());
    }

    private static List<JsonObject> codes(String profileId) {
        return TestServer.store().where("verificationOtps", r -> profileId.equals(r.get("profileid").getAsString())
                && "OTP_BASIC_DETAILS".equals(r.get("type").getAsString()));
    }

    private static void enterAndDone(CriticalFieldVerificationActivity screen, String code) {
        OTPEditTextView boxes = screen.findViewById(R.id.otpEditTextView);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
        ((EditText) boxes.getChildAt(boxes.getChildCount() - 1)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }
}
