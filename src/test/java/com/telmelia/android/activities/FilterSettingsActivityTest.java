/*
 * Reaches the filter screen from settings' Edit Profile, through My profile's list and its
 * strict-filter link, then turns the age filter off and saves. The assertions read the filters
 * object on the server's member record: AGE becomes "N", RELIGION stays "Y", and the screen closes
 * after saving.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.edit.myprofile.MyProfileActivity;
import com.telmelia.android.edit.myprofile.MyProfileActivityTest;
import com.telmelia.android.edit.myprofile.editfragment.EditProfileFragment;
import com.telmelia.android.settings.Drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Who can contact me: the filter screen as My profile's "Looking for" tab (settings' Edit Profile) opens it, against AR1001's stored filters. */
@RunWith(RobolectricTestRunner.class)
public class FilterSettingsActivityTest {

    @Test
    public void switchingAFilterOffAndSavingStoresIt() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        MyProfileActivity myProfile = Drawer.setting("Edit Profile", MyProfileActivity.class);
        RecyclerView lookingFor = MyProfileActivityTest.list(myProfile, EditProfileFragment.class);
        // The tab's list fills only after its answer, and laidOut lays it out on each poll so find
        // can see the link's view.
        Screens.waitFor(() -> MyProfileActivityTest.find(MyProfileActivityTest.laidOut(lookingFor), R.id.tv_manage_strict_filter) != null);
        MyProfileActivityTest.find(lookingFor, R.id.tv_manage_strict_filter).performClick();
        FilterSettingsActivity screen = Drawer.started(FilterSettingsActivity.class);

        SwitchCompat age = screen.findViewById(R.id.rlAgeLayout).findViewById(R.id.ivToggleSwitch);
        // The switch shows the stored filters only after the screen's load call, so it must read
        // checked before the click, or the click would turn it on.
        Screens.waitFor(age::isChecked);

        age.performClick();
        screen.findViewById(R.id.saveButton).performClick();

        // Saving is asynchronous; the wait ends once the server record holds a filters object with
        // an AGE entry.
        Screens.waitFor(() -> member.has("filters") && member.getAsJsonObject("filters").has("AGE"));
        assertEquals("N", member.getAsJsonObject("filters").get("AGE").getAsString());
        // RELIGION still "Y" shows the save keeps the filters the member did not touch.
        assertEquals("Y", member.getAsJsonObject("filters").get("RELIGION").getAsString());
        Screens.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }
}
