package com.telmelia.android.hangout.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 6: the hangout event's rules page, as the chat list's hangout link opens it. A free member who has not signed
 * up sees the event with its benefits and the Sign up bar; signing up registers her on the server and the bar says
 * so.
 */
@RunWith(RobolectricTestRunner.class)
public class HangoutRulesActivityTest {

    @Test
    public void aFreeMemberSignsUpForTheEvent() throws Exception {
        Screens.logIn("AR1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HangoutRulesActivity.Companion.start(host);
        HangoutRulesActivity rules = Robolectric.buildActivity(HangoutRulesActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView title = rules.findViewById(R.id.rulesPageTitle);
        Screens.waitFor(() -> "Milan Samaroh - Match Hour".contentEquals(title.getText()));
        assertEquals(2, rules.<LinearLayout>findViewById(R.id.benefits).getChildCount());
        TextView signUp = rules.findViewById(R.id.sticky_btn);
        assertEquals("Sign up", signUp.getText().toString());

        signUp.performClick();
        View registered = rules.findViewById(R.id.sticky_bottom_registered);
        Screens.waitFor(() -> registered.getVisibility() == View.VISIBLE && rules.<TextView>findViewById(
                R.id.sticky_title_registered).getText().toString().startsWith("You are signed up"));
        assertTrue(TestServer.store().where("hangoutSignups", r -> "1001".equals(r.get("profileid").getAsString())).size() == 1);
    }
}
