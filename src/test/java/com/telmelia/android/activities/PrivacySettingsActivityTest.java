package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.settings.Drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Privacy settings opened from the settings list (home's drawer), the mobile number's row (each row under its heading), for AR1001. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsActivityTest {

    @Test
    public void choosingWhoSeesTheMobileNumberIsSaved() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        PrivacySettingsActivity screen = Drawer.setting("Privacy Settings", PrivacySettingsActivity.class);

        // a tap on the fetched mobile row opens its choices; the server's "Y" (show to all) is checked
        RadioGroup choices = screen.findViewById(R.id.privacy_view_mobile).findViewById(R.id.radiogroupPrivacy);
        Screens.waitFor(() -> {
            if (choices.getChildCount() == 0) screen.findViewById(R.id.privacy_view_mobile).performClick();
            return choices.getChildCount() == 3;
        });
        assertEquals("Y", choices.findViewById(choices.getCheckedRadioButtonId()).getTag());
        assertEquals("Mobile", screen.findViewById(R.id.privacy_view_mobile).<TextView>findViewById(R.id.tv_item_name).getText().toString());
        assertEquals("Photo privacy", screen.findViewById(R.id.privacy_view_photo).<TextView>findViewById(R.id.tv_item_name).getText().toString());

        ((RadioButton) choices.getChildAt(1)).performClick();

        Screens.waitFor(() -> "C".equals(member.has("showphone_mob") ? member.get("showphone_mob").getAsString() : null));
    }
}
