package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.cal.horoscope.HoroscopeCalActivity;
import com.telmelia.android.edit.myprofile.MyProfileActivity;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.myjs.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The horoscope layer (id 12) as home opens it: create opens the profile editor and records the answer. */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeCalActivityTest {

    @Test
    public void createOpensTheProfileEditorAndRecordsTheAnswer() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = "12";
        layer.title = "Add your horoscope";
        layer.button1 = "Create now";
        layer.button1URL = "/api/v1/myjs/layerTrack?layer=12&button=1";
        layer.button2URL = "/api/v1/myjs/layerTrack?layer=12&button=2";
        HoroscopeCalActivity screen = Home.openLayer(member, HoroscopeCalActivity.class, layer);
        assertEquals("Add your horoscope", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Create now", ((TextView) screen.findViewById(R.id.btn_create)).getText().toString());

        screen.findViewById(R.id.btn_create).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyProfileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IS_FROM_HOROSCOPE_CAL", false));
        assertTrue(screen.isFinishing());
        Screens.waitFor(() -> TestServer.store().where("trackHits",
                h -> h.get("path").getAsString().contains("layerTrack")).size() == 1);
    }
}
