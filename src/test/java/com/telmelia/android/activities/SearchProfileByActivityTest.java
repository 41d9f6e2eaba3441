/*
 * Checks that the profile ID typed into the search-by-ID screen starts the profile detail screen
 * for that member. The started intent is only read from Robolectric's record of started
 * activities, never run. Its page data is found by type among the extras, so the test does not
 * depend on the extra's key.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.telmelia.android.R;
import com.telmelia.android.cache.PageData;
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity;
import com.telmelia.android.settings.Drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search by profile ID (home's drawer): the typed ID opens that member's profile detail. */
@RunWith(RobolectricTestRunner.class)
public class SearchProfileByActivityTest {

    @Test
    public void theTypedIdOpensThatProfile() throws Exception {
        Screens.logIn("AR1001");
        SearchProfileByActivity screen = Drawer.open("Search by Profile ID", SearchProfileByActivity.class);
        // the box says what it takes
        assertEquals("Profile ID", String.valueOf(((TextInputLayout) screen.findViewById(R.id.til_profile_id)).getHint()));

        ((EditText) screen.findViewById(R.id.etSearchByIdInput)).setText("VK1002");
        screen.findViewById(R.id.btnSearchById).performClick();
        // Runs whatever the click posted to the main thread, so the started intent is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProfileDetailsActivity.class.getName(), next.getComponent().getClassName());
        PageData page = pageData(next);
        // The first profile entry of the page data must carry the typed ID as its checksum.
        assertEquals("VK1002", page.pogData.get(0).getChecksum());
    }

    /**
     * Returns the first extra that is a PageData, in the key set's iteration order. When none is
     * present it fails and lists the keys it found.
     */
    private static PageData pageData(Intent intent) {
        for (String key : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            if (value instanceof PageData) return (PageData) value;
        }
        throw new AssertionError("no page data in " + intent.getExtras().keySet());
    }
}
