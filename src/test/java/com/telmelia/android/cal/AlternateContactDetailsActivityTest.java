package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.cal.alternateContacts.AlternateContactDetailsActivity;
import com.telmelia.android.models.CalResponseVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The alternate contacts layer as home opens it (layer 13 with its save tracking url): the alternate email and
 * mobile the member types are saved on the profile, the answer is recorded and the layer closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AlternateContactDetailsActivityTest {

    @Test
    public void typedAlternateContactsAreSaved() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = AlternateContactDetailsActivity.typeCode;
        layer.title = "Add another way to reach you";
        layer.button1URL = "/api/v1/myjs/layerTrack?layer=13&button=1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlternateContactDetailsActivity.class)
                .putExtra("intent_data_key", layer)
                .putExtra("SAVE_TRACK_URL", layer.button1URL);
        AlternateContactDetailsActivity screen = Robolectric.buildActivity(AlternateContactDetailsActivity.class, intent)
                .setup().get();

        type(screen.findViewById(R.id.et_alternate_email), "asha.alt@mail.test");
        type(screen.findViewById(R.id.et_phone_number), "9810000099");
        screen.findViewById(R.id.btnSave).performClick();
        Screens.waitFor(screen::isFinishing);

        assertEquals("asha.alt@mail.test", member.get("alt_email").getAsString());
        assertEquals("91,9810000099", member.get("alt_mobile").getAsString());
        Screens.waitFor(() -> TestServer.store().where("trackHits",
                h -> h.get("path").getAsString().contains("layerTrack")).size() == 1);
    }

    private static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
    }
}
