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
import com.telmelia.android.models.PhoneVerificationVO;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Phone verification by SMS code, opened as ActivityNavigator's gate does for status 8. */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerificationActivityTest {

    @Test
    public void theCodeSentBySmsVerifiesTheNumber() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        member.addProperty("phoneVerified", "N");
        PhoneVerificationVO data = new PhoneVerificationVO();
        data.setIsd("91");
        data.setPhone1("9810000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneVerificationActivity.class)
                .putExtra("key_data", data);
        PhoneVerificationActivity screen = Robolectric.buildActivity(PhoneVerificationActivity.class, intent).setup().get();

        screen.findViewById(R.id.btn_verify).performClick();
        Screens.waitFor(() -> TestServer.store().rows("phoneOtps").size() == 1);
        String code = TestServer.store().rows("phoneOtps").get(0).getAsJsonObject().get("otp").getAsString();
        ViewGroup boxes = screen.findViewById(R.id.otpEditTextView);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        screen.findViewById(R.id.btn_verify_otp).performClick();

        Intent next = AccountSteps.nextStarted();
        assertEquals(MissCallVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Y", member.get("phoneVerified").getAsString());
    }
}
