package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.RequestCallBackAcitvity;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.models.CalResponseVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The generic layer as home opens it for layer ids no other screen takes: name, alternate email, a call to act. */
@RunWith(RobolectricTestRunner.class)
public class CriticalActionLayerActivityTest {

    @Test
    public void nameLayerSavesTheNameHiddenFromAll() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        CalResponseVO layer = layer("9");
        layer.setNameOfUser("A");
        layer.button1URL = "/api/v1/myjs/nameLayer";
        CriticalActionLayerActivity screen = open(layer);

        ((EditText) screen.findViewById(R.id.ed_name)).setText("Asha Rao");
        screen.findViewById(R.id.rbShowNone).performClick();
        screen.findViewById(R.id.submit_btn).performClick();
        Screens.waitFor(screen::isFinishing);

        assertEquals("Asha Rao", member.get("name").getAsString());
        assertEquals("N", member.get("namePrivacy").getAsString());
    }

    @Test
    public void alternateEmailIsSavedAndConfirmed() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        CriticalActionLayerActivity screen = open(layer("13"));

        ((EditText) screen.findViewById(R.id.et_alt_email)).setText("asha.alt@example.com");
        screen.findViewById(R.id.submit_btn_alt_email).performClick();
        TextView confirmation = screen.findViewById(R.id.rl_alt_email_confirmation).findViewById(R.id.tv_screen_sub_msg);
        Screens.waitFor(() -> confirmation.getText().toString().contains("asha.alt@example.com"));

        assertEquals("asha.alt@example.com", member.get("alt_email").getAsString());
    }

    @Test
    public void callToActOpensItsPageAndRecordsTheAnswer() throws Exception {
        Screens.logIn("AR1001");
        CalResponseVO layer = layer("44");
        layer.title = "Talk to us";
        layer.button1 = "Call me";
        layer.setButton1PageId("105");
        CriticalActionLayerActivity screen = open(layer);
        assertEquals("Talk to us", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        screen.findViewById(R.id.ivYes).performClick();
        Screens.waitFor(() -> !TestServer.store().where("trackHits", h -> true).isEmpty());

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

    private static CriticalActionLayerActivity open(CalResponseVO layer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CriticalActionLayerActivity.class)
                .putExtra("intent_data_key", layer);
        return Robolectric.buildActivity(CriticalActionLayerActivity.class, intent).setup().get();
    }
}
