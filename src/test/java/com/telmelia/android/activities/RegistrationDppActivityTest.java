/*
 * Drives the registration wizard from its photo page to the partner-preference screen and on to
 * home. Skipping the photo moves the pager to page index 7, the family page. Choosing a family
 * type and tapping Next must save that choice on the server and start RegistrationDppActivity.
 * Searching with a chosen age range there must start home and store the range in the member's dpp.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.myjs.MyJsActivity;
import com.telmelia.android.registration.regnew.RegistrationActivity;
import com.telmelia.android.registration.regnew.RegistrationActivityTest;
import com.telmelia.android.ui.MinMaxSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Partner preference after registration, where the wizard hands on after its family page (RegistrationActivity.openDppPage). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationDppActivityTest {

    @Test
    public void theWizardHandsOnAfterASkippedPhotoAndFamilyAndTheChosenAgesAreSaved() throws Exception {
        RegistrationActivity wizard = RegistrationActivityTest.toPhotoPage("meera.nair@example.com");
        ViewPager pager = wizard.findViewById(R.id.vp_registration_pages);
        shadowOf(wizard).clickMenuItem(R.id.menu_item_skip_profile_pic_upload);
        // Skip moves the pager asynchronously, so the test waits for index 7 before touching any
        // fields.
        Screens.waitFor(() -> pager.getCurrentItem() == 7);
        // Lays out the pager so that the family page's fields exist to be chosen.
        Screens.layOut(pager);
        RegistrationActivityTest.choose(wizard, R.id.input_layout_family_type, "Joint family");
        wizard.findViewById(R.id.bt_next_page).performClick();
        Intent intent = AccountSteps.nextStarted();
        assertEquals(RegistrationDppActivity.class.getName(), intent.getComponent().getClassName());
        JsonObject member = TestServer.store().memberByLogin("meera.nair@example.com");
        // The choice "Joint family" is stored as the value "1".
        assertEquals("1", member.getAsJsonObject("family").get("family_type").getAsString());
        RegistrationDppActivity screen = Robolectric.buildActivity(RegistrationDppActivity.class, intent).setup().get();

        MinMaxSpinner age = screen.findViewById(R.id.age_spinner);
        age.setMinSpinnerValue("27");
        age.setMaxSpinnerValue("32");
        screen.findViewById(R.id.btn_search).performClick();

        Intent next = AccountSteps.nextStarted();
        assertEquals(MyJsActivity.class.getName(), next.getComponent().getClassName());
        // Min and max are saved together as "min,max", here "27,32"; member is the store's record,
        // so it shows the value saved by the search.
        assertEquals("27,32", member.getAsJsonObject("dpp").get("P_AGE").getAsString());
    }
}
