package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telmelia.android.activities.Screens.waitFor;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The caste no-bar layer as home opens it (the layer's CalResponseVO under intent_data_key), for the
 * logged-in member AR1001 of the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class CasteNoBarCalTest {

    @Test
    public void yesClearsTheCastePreferenceAndClosesTheLayer() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        CasteNoBarCal screen = open();

        screen.findViewById(R.id.rbCasteNobar).performClick();
        screen.findViewById(R.id.btnOk).performClick();
        waitFor(screen::isFinishing);

        JsonObject dpp = TestServer.store().table("dpp").getAsJsonObject(member.get("profileid").getAsString());
        assertTrue(!dpp.has("caste"));
        assertEquals(1, dpp.getAsJsonArray("religion").size());
    }

    @Test
    public void noClosesTheLayerWithoutSaving() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        CasteNoBarCal screen = open();

        screen.findViewById(R.id.rbCasteNobarNo).performClick();
        screen.findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        assertTrue(!member.has("dpp"));
    }

    private static CasteNoBarCal open() {
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = "21";
        layer.title = "Open to all castes?";
        layer.text = "Matches from every caste will be shown";
        layer.setOption1("Yes");
        layer.setOption2("No");
        layer.button1 = "Save";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CasteNoBarCal.class)
                .putExtra("intent_data_key", layer);
        return Robolectric.buildActivity(CasteNoBarCal.class, intent).setup().get();
    }
}
