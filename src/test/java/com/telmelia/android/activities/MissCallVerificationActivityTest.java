package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.myjs.MyJsActivity;
import com.telmelia.android.phoneverification.PhoneVerificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Verify by missed call: the status gate opens phone verification with the server's missed-call number, its call
 * button opens this screen, which dials and then asks the server every interval until the number counts as verified.
 */
@RunWith(RobolectricTestRunner.class)
public class MissCallVerificationActivityTest {

    @Test
    public void aMissedCallVerifiesTheNumberAndContinueGoesHome() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        member.addProperty("phoneVerified", "N");
        Activity listing = Robolectric.buildActivity(SavedSearchListingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SavedSearchListingActivity.class)).setup().get();
        PhoneVerificationActivity phone = Robolectric.buildActivity(PhoneVerificationActivity.class,
                opened(listing, PhoneVerificationActivity.class)).setup().get();

        phone.findViewById(R.id.btn_miss_call).performClick();
        MissCallVerificationActivity screen = Robolectric.buildActivity(MissCallVerificationActivity.class,
                opened(phone, MissCallVerificationActivity.class)).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_under_progress).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.verified_view_layout).getVisibility());
        member.addProperty("phoneVerified", "Y"); // the phone network tells the backend of the member's missed call

        TextView verified = screen.findViewById(R.id.tv_sucess_subheader);
        for (int second = 0; second < 60 && verified.getText().length() == 0; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100); // the server's answer to a poll
        }
        assertTrue(verified.getText().toString().startsWith("+91 9810000001 "));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.verified_view_layout).getVisibility());

        screen.findViewById(R.id.btn_continue).performClick();
        assertEquals(MyJsActivity.class.getName(), opened(screen, MyJsActivity.class).getComponent().getClassName());
    }

    /** Waits for the screen to close; the screen it opened, which must be of class {@code next}. */
    private static Intent opened(Activity screen, Class<?> next) throws InterruptedException {
        Screens.waitFor(screen::isFinishing);
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getName().equals(started.getComponent().getClassName())) return started;
        }
        throw new AssertionError(screen.getClass().getSimpleName() + " closed without opening " + next.getSimpleName());
    }
}
