/*
 * Starts the video profile layer through home's openVideoProfileCal with a title, a yes-button
 * label and a tracking URL, builds the activity from the intent home started, and checks that both
 * texts are on screen. The yes tap is then checked three ways: by the class of the next started
 * activity, by the layer finishing, and by exactly one layerTrack hit reaching the test server.
 */
package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.cal.videoprofile.VideoProfileCal;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.myjs.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The video profile layer as home's openVideoProfileCal starts it (nothing in the tree calls it yet: no layer id
 * names it): the layer's texts are shown; yes records the
 * answer, opens the sample video tags and closes the layer.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoProfileCalTest {

    @Test
    public void yesOpensTheSampleVideoTags() throws Exception {
        Screens.logIn("AR1001");
        CalResponseVO layer = new CalResponseVO();
        layer.title = "Add a video to your profile";
        layer.button1 = "Record now";
        layer.button1URL = "/api/v1/myjs/layerTrack?layer=video&button=1";
        Home.open().openVideoProfileCal(layer);
        // Home only records the intent, so the layer is built from it to run its setup.
        VideoProfileCal screen = Robolectric.buildActivity(VideoProfileCal.class, Home.nextStarted(VideoProfileCal.class)).setup().get();
        assertEquals("Add a video to your profile", ((TextView) screen.findViewById(R.id.txv_title)).getText().toString());
        assertEquals("Record now", ((TextView) screen.findViewById(R.id.tv_yes_btn)).getText().toString());

        screen.findViewById(R.id.tv_yes_btn).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        // The started class is compared by name as a string rather than through a class literal.
        assertEquals("com.telmelia.android.videoprofile.recorduploadtag.view.SampleVideoTagActivity", next.getComponent().getClassName());
        // Checked right after the click with no wait, so the finish has to happen within the click
        // itself.
        assertTrue(screen.isFinishing());
        // The tracking hit arrives asynchronously, so it is waited for; a count of exactly 1 means
        // a single tap sends a single hit.
        Screens.waitFor(() -> TestServer.store().where("trackHits",
                h -> h.get("path").getAsString().contains("layerTrack")).size() == 1);
    }
}
