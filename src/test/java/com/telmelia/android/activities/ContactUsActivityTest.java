/*
 * Reaches the contact-us help through a chain of real screens. The status-8 gate opens phone
 * verification, its missed-call button opens the missed-call wait, and advancing the clock past
 * the wait opens the help. The test checks the help line and e-mail shown. It also checks that the
 * help's missed-call button reopens phone verification with the member's number and closes the
 * help screen.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telmelia.android.R;
import com.telmelia.android.models.PhoneVerificationVO;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.phoneverification.PhoneVerificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The help shown when the missed-call verification times out: the gate opens phone verification (status 8), its
 * call button the missed-call wait, and no missed call comes within the server's interval times tries.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Test
    public void showsTheHelpLineAndTryAgainReopensVerification() throws Exception {
        Screens.logIn("AR1001").addProperty("phoneVerified", "N");
        PhoneVerificationActivity phone = AccountSteps.throughTheGate(PhoneVerificationActivity.class);
        phone.findViewById(R.id.btn_miss_call).performClick();
        // Phone verification finishes as it starts the wait, so its finishing means the wait's
        // intent is queued.
        Screens.waitFor(phone::isFinishing);
        // Only built and set up; the running wait's own timer is what opens the help.
        Robolectric.buildActivity(MissCallVerificationActivity.class, Home.nextStarted(MissCallVerificationActivity.class)).setup();

        // Moves the main looper's clock past the wait, which the class comment puts at the
        // server's interval times tries, with no missed call arriving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        ContactUsActivity help = Robolectric.buildActivity(ContactUsActivity.class, Home.nextStarted(ContactUsActivity.class)).setup().get();

        assertEquals("1800 3000 4000", ((TextView) help.findViewById(R.id.phone_num)).getText().toString());
        assertEquals("help@matchmaking.example", ((TextView) help.findViewById(R.id.email)).getText().toString());
        help.findViewById(R.id.miss_call_btn).performClick();

        Intent next = AccountSteps.nextStarted();
        assertEquals(PhoneVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9810000001", ((PhoneVerificationVO) next.getSerializableExtra("key_data")).getPhone1());
        // The help screen finishes as it hands back to verification.
        assertTrue(help.isFinishing());
    }
}
