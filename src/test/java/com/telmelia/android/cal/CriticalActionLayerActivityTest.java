package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.RequestCallBackAcitvity;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.myjs.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The generic layer as home opens it for layer ids no other screen takes: the name and a call to act. */
@RunWith(RobolectricTestRunner.class)
public class CriticalActionLayerActivityTest {

    @Test
    public void nameLayerSavesTheNameHiddenFromAll() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        CalResponseVO layer = layer("9");
        layer.setNameOfUser("A");
        layer.button1URL = "/api/v1/myjs/nameLayer";
        CriticalActionLayerActivity screen = Home.openLayer(member, CriticalActionLayerActivity.class, layer);

        ((EditText) screen.findViewById(R.id.ed_name)).setText("Asha Rao");
        screen.findViewById(R.id.rbShowNone).performClick();
        screen.findViewById(R.id.submit_btn).performClick();
        Screens.waitFor(screen::isFinishing);

        assertEquals("Asha Rao", member.get("name").getAsString());
        assertEquals("N", member.get("namePrivacy").getAsString());
    }

    @Test
    public void callToActOpensItsPageAndRecordsTheAnswer() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        CalResponseVO layer = layer("44");
        layer.title = "Talk to us";
        layer.button1 = "Call me";
        layer.setButton1PageId("105");
        CriticalActionLayerActivity screen = Home.openLayer(member, CriticalActionLayerActivity.class, layer);
        assertEquals("Talk to us", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        screen.findViewById(R.id.ivYes).performClick();
        Screens.waitFor(() -> !TestServer.store().where("trackHits",
                h -> h.get("path").getAsString().contains("layerTrack")).isEmpty());

        assertEquals(RequestCallBackAcitvity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    private static CalResponseVO layer(String id) {
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = id;
        layer.button1URL = "/api/v1/myjs/layerTrack?layer=" + id + "&button=1";
        layer.button2URL = "/api/v1/myjs/layerTrack?layer=" + id + "&button=2";
        return layer;
    }
}
