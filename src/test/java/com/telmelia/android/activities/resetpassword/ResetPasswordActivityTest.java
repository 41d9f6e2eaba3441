package com.telmelia.android.activities.resetpassword;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.AccountSteps;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reset password, started as the log-in screen starts it with the typed e-mail: the server sends the member a code. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    @Test
    public void getOtpSendsACodeToTheMember() throws Exception {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        ResetPasswordActivity.Companion.start(login, "asha.rao@mail.test", "From Forgot password");
        Intent intent = AccountSteps.nextStarted();
        ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();

        screen.findViewById(R.id.btn_get_otp).performClick();

        Screens.waitFor(() -> TestServer.store().rows("otps").size() == 1);
        JsonObject code = TestServer.store().rows("otps").get(0).getAsJsonObject();
        assertEquals("1001", code.get("profileid").getAsString());
        assertEquals("asha.rao@mail.test", code.get("to").getAsString());
    }
}
