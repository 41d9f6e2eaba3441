/*
 * Logs in member AR1001, opens the alternate-contacts layer through home with a layer built in the
 * test, types an alternate email and mobile, and saves. It then checks the saved values on the
 * member and waits for exactly one layer-tracking hit on the test server.
 */
package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.cal.alternateContacts.AlternateContactDetailsActivity;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.myjs.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The alternate contacts layer as home opens it (layer 13 with its save tracking url): the alternate email and
 * mobile the member types are saved on the profile, the answer is recorded and the layer closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AlternateContactDetailsActivityTest {

    @Test
    public void typedAlternateContactsAreSaved() throws Exception {
        // The returned member object is read back after saving, so the saved values are expected
        // to show up on it.
        JsonObject member = Screens.logIn("AR1001");
        CalResponseVO layer = new CalResponseVO();
        // The layer id comes from the activity's own typeCode, so this test follows whatever id
        // the screen claims.
        layer.layedId = AlternateContactDetailsActivity.typeCode;
        layer.title = "Add another way to reach you";
        // The tracking path whose hit the last check counts.
        layer.button1URL = "/api/v1/myjs/layerTrack?layer=13&button=1";
        AlternateContactDetailsActivity screen = Home.openLayer(member, AlternateContactDetailsActivity.class, layer);

        type(screen.findViewById(R.id.et_alternate_email), "asha.alt@mail.test");
        type(screen.findViewById(R.id.et_phone_number), "9810000099");
        screen.findViewById(R.id.btnSave).performClick();
        // The saved values are read only after the screen finishes, because saving ends by closing
        // the layer.
        Screens.waitFor(screen::isFinishing);

        assertEquals("asha.alt@mail.test", member.get("alt_email").getAsString());
        // The mobile is saved with 91 and a comma ahead of the typed digits: 9810000099 becomes
        // "91,9810000099".
        assertEquals("91,9810000099", member.get("alt_mobile").getAsString());
        Screens.waitFor(() -> TestServer.store().where("trackHits",
                h -> h.get("path").getAsString().contains("layerTrack")).size() == 1);
    }

    /**
     * Focuses the field before setting its text, as a member's tap would.
     */
    private static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
    }
}
