/*
 * Opens the caste no-bar layer as home does and checks what OK saves for each choice. Two tests
 * log in PS1005, let home open the seed's layer, and capture the intent home starts. They build
 * the screen from that intent, choose, press OK, and read her partner preference from the server
 * store. A third test opens a layer built in the test for AR1001 and checks that no closes it
 * without saving.
 */
package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telmelia.android.activities.Screens.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.myjs.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The caste no-bar layer (id 21) as home opens it, for the logged-in members PS1005 (the seed's layer) and AR1001 of the
 * replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class CasteNoBarCalTest {

    /** PS1005's layer from the seed (data/home.json), as home opens it: its choices read, and yes lifts her caste preference. */
    @Test
    public void yesClearsTheCastePreferenceAndClosesTheLayer() throws Exception {
        Screens.logIn("PS1005");
        Home.open();
        // A one-slot array lets the lambda below hand the captured intent back to the test.
        Intent[] sent = new Intent[1];
        // Polls until home starts CasteNoBarCal, keeping that intent so the screen gets home's own
        // extras.
        waitFor(() -> (sent[0] = Home.nextStarted(CasteNoBarCal.class)) != null);
        CasteNoBarCal screen = Robolectric.buildActivity(CasteNoBarCal.class, sent[0]).setup().get();

        RadioButton yes = screen.findViewById(R.id.rbCasteNobar);
        // The choice labels come from the seed's layer, not from text built here.
        assertEquals("Yes, show me members of every caste", yes.getText().toString());
        assertEquals("No, keep my caste preference", ((RadioButton) screen.findViewById(R.id.rbCasteNobarNo)).getText().toString());
        yes.performClick();
        screen.findViewById(R.id.btnOk).performClick();
        waitFor(screen::isFinishing);

        JsonObject dpp = TestServer.store().table("dpp").getAsJsonObject("1005");
        // Yes removes the caste key entirely, while the single religion entry stays.
        assertTrue(!dpp.has("caste"));
        assertEquals(1, dpp.getAsJsonArray("religion").size());
    }

    /** PS1005 changes her mind on the layer home opens: yes, then no, then OK keeps her caste preference. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void yesThenNoKeepsTheCastePreference() throws Exception {
        Screens.logIn("PS1005");
        Home.open();
        Intent[] sent = new Intent[1];
        waitFor(() -> (sent[0] = Home.nextStarted(CasteNoBarCal.class)) != null);
        CasteNoBarCal screen = Robolectric.buildActivity(CasteNoBarCal.class, sent[0]).setup().get();

        // The member taps yes and then no, so the last choice is the one OK acts on.
        Screens.tap(screen.findViewById(R.id.rbCasteNobar));
        Screens.tap(screen.findViewById(R.id.rbCasteNobarNo));
        Screens.tap(screen.findViewById(R.id.btnOk));
        waitFor(screen::isFinishing);

        JsonObject dpp = TestServer.store().table("dpp").getAsJsonObject("1005");
        // The caste preference is left as it was, a single code "3".
        assertEquals("[\"3\"]", String.valueOf(dpp.get("caste")));
    }

    @Test
    public void noClosesTheLayerWithoutSaving() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        CasteNoBarCal screen = open(member);

        screen.findViewById(R.id.rbCasteNobarNo).performClick();
        screen.findViewById(R.id.btnOk).performClick();
        // Runs the work posted to the main looper once, with no polling, before finishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        // Nothing partner-preference related was written onto the member.
        assertTrue(!member.has("dpp"));
    }

    /**
     * Builds a layer 21 with Yes and No options and a Save button, and opens it through home for
     * the given member.
     */
    private static CasteNoBarCal open(JsonObject member) throws Exception {
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = "21";
        layer.title = "Open to all castes?";
        layer.text = "Matches from every caste will be shown";
        layer.setOption1("Yes");
        layer.setOption2("No");
        layer.button1 = "Save";
        return Home.openLayer(member, CasteNoBarCal.class, layer);
    }
}
