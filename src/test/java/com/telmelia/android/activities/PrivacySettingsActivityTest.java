package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.telmelia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Privacy settings opened at the mobile number's row, as the home screen opens them, for AR1001. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsActivityTest {

    @Test
    public void choosingWhoSeesTheMobileNumberIsSaved() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacySettingsActivity.Companion.startWithSubSection(host, "Mobile_No");
        Intent intent = shadowOf(host).getNextStartedActivity();
        PrivacySettingsActivity screen = Robolectric.buildActivity(PrivacySettingsActivity.class, intent).setup().get();

        // the fetched settings open the mobile row's choices; the server's "Y" (show to all) is checked
        RadioGroup choices = screen.findViewById(R.id.privacy_view_mobile).findViewById(R.id.radiogroupPrivacy);
        Screens.waitFor(() -> choices.getChildCount() == 3);
        assertEquals("Y", choices.findViewById(choices.getCheckedRadioButtonId()).getTag());

        ((RadioButton) choices.getChildAt(1)).performClick();

        Screens.waitFor(() -> "C".equals(member.has("showphone_mob") ? member.get("showphone_mob").getAsString() : null));
    }
}
