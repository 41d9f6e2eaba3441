package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.telmelia.android.R;
import com.telmelia.android.models.PhoneVerificationVO;
import com.telmelia.android.phoneverification.PhoneVerificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help shown when the missed-call verification times out (MissCallVerificationActivity hands over its data). */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Test
    public void showsTheHelpLineAndTryAgainReopensVerification() throws Exception {
        Screens.logIn("AR1001");
        PhoneVerificationVO data = new PhoneVerificationVO();
        data.setIsd("91");
        data.setPhone1("9810000001");
        data.setHelpLine("1800 123 456");
        data.setHelpEmail("help@matchmaking.example");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactUsActivity.class).putExtra("key_data", data);
        ContactUsActivity help = Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();

        assertEquals("1800 123 456", ((TextView) help.findViewById(R.id.phone_num)).getText().toString());
        assertEquals("help@matchmaking.example", ((TextView) help.findViewById(R.id.email)).getText().toString());
        help.findViewById(R.id.miss_call_btn).performClick();

        Intent next = AccountSteps.nextStarted();
        assertEquals(PhoneVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9810000001", ((PhoneVerificationVO) next.getSerializableExtra("key_data")).getPhone1());
        assertTrue(help.isFinishing());
    }
}
