/*
 * Opens the phone-number owner layer as home does for AR1001 with one owner entry. It waits until
 * the primary number text is shown, saves without changing anything, and checks that the layer's
 * owner code is stored on the member.
 */
package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.cal.contactDetails.ContactDetailsActivity;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.models.ContactOwnerDetailsVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone-number owner layer (id 35) as home opens it: the owners the layer carries are saved to the profile. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailsActivityTest {

    @Test
    public void ownersAreSaved() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        ContactOwnerDetailsVO owners = new ContactOwnerDetailsVO();
        // The text that the wait below expects in the primary number view.
        owners.setPrimaryNumberOwnedByText("+91 98xxxxxx01");
        // The owner code the layer carries; saving unchanged stores it as mobile_number_owner.
        owners.setPrimaryNumberOwner("2");
        CalResponseVO layer = new CalResponseVO();
        // The layer id comes from the activity's own typeId.
        layer.layedId = ContactDetailsActivity.typeId;
        layer.title = "Whose number is this?";
        layer.setContactOwnerDetailsVO(owners);
        layer.button1URL = "/api/v1/myjs/layerTrack?layer=35&button=1";
        ContactDetailsActivity screen = Home.openLayer(member, ContactDetailsActivity.class, layer);
        TextView primary = screen.findViewById(R.id.inf_primary_number);
        // The number is bound after the screen opens, so the test polls rather than reading it at
        // once.
        Screens.waitFor(() -> "+91 98xxxxxx01".equals(primary.getText().toString()));

        screen.findViewById(R.id.btnSave).performClick();
        Screens.waitFor(screen::isFinishing);

        assertEquals("2", member.get("mobile_number_owner").getAsString());
    }
}
