/*
 * Opens the hangout invitation layer for AR1001, built by a helper with both tracking paths. One
 * test taps yes and polls for the next started activity, expecting the rules screen, a finishing
 * layer and one tracking hit. The other clears the accept path and checks that tapping yes leaves
 * no dialog showing.
 */
package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.cal.hangouts.HangoutsCalActivity;
import com.telmelia.android.hangout.rules.HangoutRulesActivity;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.myjs.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The hangout invitation layer (id 41) as home opens it: it shows the layer's event, and yes sends the
 * layer's button1 hit to the replacement server and moves on to the hangout rules.
 */
@RunWith(RobolectricTestRunner.class)
public class HangoutsCalActivityTest {

    @Test
    public void yesRecordsTheAnswerAndOpensTheRules() throws Exception {
        // The logged-in member goes straight into openLayer.
        HangoutsCalActivity screen = Home.openLayer(Screens.logIn("AR1001"), HangoutsCalActivity.class, layer());
        // The title shows the hangout's main message and the yes button its button text.
        assertEquals("Sunday hangout", ((TextView) screen.findViewById(R.id.txv_title)).getText().toString());
        assertEquals("Join now", ((TextView) screen.findViewById(R.id.tv_yes_btn)).getText().toString());

        screen.findViewById(R.id.tv_yes_btn).performClick();
        // The rules screen may start only after the hit is answered, so the test polls instead of
        // reading it once.
        Intent next = waitForNextActivity(screen);

        assertEquals(HangoutRulesActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Checked once the rules screen has started, with no further wait.
        assertEquals(1, TestServer.store().where("trackHits",
                hit -> hit.get("path").getAsString().contains("layerTrack")).size());
    }

    /** A layer with no accept address: yes sends nothing, so no loader comes up to block the screen. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void yesWithoutAnAcceptAddressLeavesTheScreenFree() throws Exception {
        CalResponseVO layer = layer();
        // Without an accept path, yes has nothing to send.
        layer.button1URL = null;
        HangoutsCalActivity screen = Home.openLayer(Screens.logIn("AR1001"), HangoutsCalActivity.class, layer);

        Screens.tap(screen.findViewById(R.id.tv_yes_btn));

        // May be null when no dialog has been shown at all, which counts as free.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertFalse("a loader covers the screen", shown != null && shown.isShowing());
    }

    /**
     * Builds layer 41 around one hangout event with its display texts and both tracking paths.
     */
    private static CalResponseVO layer() {
        CalResponseVO.HangoutCal hangout = new CalResponseVO.HangoutCal();
        hangout.setMainMessage("Sunday hangout");
        hangout.setEventDisplayName("Coffee meet");
        hangout.setEventDate("20 Dec");
        hangout.setEventTime("5 PM");
        hangout.setButtonText("Join now");
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = "41";
        layer.setHangoutCalResponse(hangout);
        layer.button1URL = "/api/v1/myjs/layerTrack?layer=41&button=1";
        layer.button2URL = "/api/v1/myjs/layerTrack?layer=41&button=2";
        return layer;
    }

    /**
     * Idles the main looper and asks for the next started activity every 50 ms, for at most about
     * 600 rounds in 30 s, and fails with an AssertionError if none starts.
     */
    private static Intent waitForNextActivity(HangoutsCalActivity screen) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        throw new AssertionError("the layer opened nothing within 30 s");
    }
}
