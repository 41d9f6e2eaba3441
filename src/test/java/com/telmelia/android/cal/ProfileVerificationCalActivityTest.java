package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.cal.profileverification.ProfileVerificationCalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Profile verification as the member's profile page starts it (startForScreen, no layer in hand): the layer is
 * fetched from the server, a PAN card under the member's own name verifies the profile and shows the success view.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileVerificationCalActivityTest {

    @Test
    public void aPanCardUnderTheMembersNameVerifiesTheProfile() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        Activity profilePage = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileVerificationCalActivity.Companion.startForScreen(profilePage, "MyProfile");
        ProfileVerificationCalActivity screen = Robolectric.buildActivity(ProfileVerificationCalActivity.class,
                Shadows.shadowOf(profilePage).getNextStartedActivity()).setup().get();
        Screens.waitFor(() -> screen.findViewById(R.id.rlIntroView) != null
                && screen.findViewById(R.id.rlIntroView).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.rdbPan).performClick();
        assertEquals("Asha Rao", ((EditText) screen.findViewById(R.id.et_full_name)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_id_num)).setText("ABCDE1234F");
        screen.findViewById(R.id.btnContinue).performClick();
        Screens.waitFor(() -> screen.findViewById(R.id.rlSuccessView).getVisibility() == View.VISIBLE);

        assertEquals("Profile verified", ((TextView) screen.findViewById(R.id.tvTitleSuccess)).getText().toString());
        assertEquals("Y", member.get("profileVerified").getAsString());
        assertTrue(member.get("verificationAttempts").getAsInt() == 1);
    }
}
