package com.telmelia.android.contactVerification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static com.telmelia.android.activities.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.ChangePasswordActivity;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.ui.OTPEditTextView;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Verify my number before viewing a contact, opened as a listing opens it (with the tapped row's position): the
 * server sends a code, a wrong code gets the server's answer, the right one verifies and hands the row back.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactVerificationActivityTest {

    @Test
    public void aWrongCodeIsRefusedAndTheSentCodeVerifiesTheNumber() throws Exception {
        Screens.logIn("AR1001");
        Activity listing = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(listing, ContactVerificationActivity.class).putExtra("clickedPosition", 3);
        ContactVerificationActivity screen = Robolectric.buildActivity(ContactVerificationActivity.class, intent).setup().get();

        waitFor(() -> !TestServer.store().where("verificationOtps", r -> "1001".equals(r.get("profileid").getAsString())).isEmpty());
        String sent = TestServer.store().where("verificationOtps", r -> "1001".equals(r.get("profileid").getAsString()))
                .get(0).get("otp").getAsString();

        type(screen, String.format("%04d", (Integer.parseInt(sent) + 1) % 10000));
        screen.findViewById(R.id.btn_verify_otp).performClick();
        waitFor(() -> snackbarTexts(screen).contains("The code you entered is incorrect"));
        assertFalse(screen.isFinishing());

        type(screen, sent);
        screen.findViewById(R.id.btn_verify_otp).performClick();
        waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("pos", -1));
        JsonObject member = TestServer.store().member("1001");
        assertEquals("Y", member.get("phoneVerified").getAsString());
    }

    @Test
    public void theCreatePasswordCodeOpensChangePasswordWithTheServersToken() throws Exception {
        Screens.logIn("AR1001");
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ContactVerificationActivity.Companion.start(settings, true);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        ContactVerificationActivity screen = Robolectric.buildActivity(ContactVerificationActivity.class, intent).setup().get();

        waitFor(() -> !TestServer.store().where("verificationOtps", r -> "CREATE_PASSWORD".equals(r.get("type").getAsString())).isEmpty());
        String sent = TestServer.store().where("verificationOtps", r -> "CREATE_PASSWORD".equals(r.get("type").getAsString()))
                .get(0).get("otp").getAsString();
        type(screen, sent);
        screen.findViewById(R.id.btn_verify_otp).performClick();
        waitFor(screen::isFinishing);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TestServer.store().member("1001").get("createPasswordToken").getAsString(), next.getStringExtra("token"));
    }

    private static void type(ContactVerificationActivity screen, String code) {
        OTPEditTextView boxes = screen.mOtpView; // the code boxes the screen's binding reads
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
    }

    private static List<String> snackbarTexts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getId() == R.id.snackbar_text && view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
