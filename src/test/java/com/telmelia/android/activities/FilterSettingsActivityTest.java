package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonObject;
import com.telmelia.android.R;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Who can contact me: the filter screen as the edit-profile page opens it, against AR1001's stored filters. */
@RunWith(RobolectricTestRunner.class)
public class FilterSettingsActivityTest {

    @Test
    public void switchingAFilterOffAndSavingStoresIt() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        HashMap<String, String> values = new HashMap<>();
        values.put("AGE", "27 to 32");
        values.put("RELIGION", "Hindu");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterSettingsActivity.class);
        intent.putExtra("filterFieldValues", values);
        FilterSettingsActivity screen = Robolectric.buildActivity(FilterSettingsActivity.class, intent).setup().get();

        SwitchCompat age = screen.findViewById(R.id.rlAgeLayout).findViewById(R.id.ivToggleSwitch);
        Screens.waitFor(age::isChecked);

        age.performClick();
        screen.findViewById(R.id.saveButton).performClick();

        Screens.waitFor(() -> member.has("filters") && member.getAsJsonObject("filters").has("AGE"));
        assertEquals("N", member.getAsJsonObject("filters").get("AGE").getAsString());
        assertEquals("Y", member.getAsJsonObject("filters").get("RELIGION").getAsString());
        Screens.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }
}
