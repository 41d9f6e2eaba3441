/*
 * Opens the call-time layer through home's openLayer with a voice window and a video window, both
 * privacy "C". On the video section it picks the first privacy option and then submits. After the
 * screen finishes, the test reads the member's row in the server's privacy collection, keyed by
 * profileid. It checks the voice fields the layer brought and the video fields the choice
 * produced.
 */
package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.cal.voiceVideoCal.view.SuitableTimeToCallCalActivity;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.myjs.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The suitable-time-to-call layer (id 43) as home opens it: the call window the layer carries and the video
 * choice the member makes are saved; with no video calls, no video window is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SuitableTimeToCallCalActivityTest {

    @Test
    public void callChoicesAreSaved() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = "43";
        layer.title = "When can matches call you?";
        layer.setVoiceCallPrivacy("C");
        // The times go in lower case ("10:00 am") and are read back upper case ("10:00 AM"), so
        // the submit reformats them before sending.
        layer.setTimeToCallStart("10:00 am");
        layer.setTimeToCallEnd("08:00 pm");
        layer.setVideoCallPrivacy("C");
        layer.setTimeToVideoCallStart("06:00 pm");
        layer.setTimeToVideoCallEnd("09:00 pm");
        layer.button1URL = "/api/v1/myjs/layerTrack?layer=43&button=1";
        SuitableTimeToCallCalActivity screen = Home.openLayer(member, SuitableTimeToCallCalActivity.class, layer);

        // The video section has to be clicked open before its radio group can be used.
        View video = screen.findViewById(R.id.video_call_view);
        video.performClick();
        ((RadioGroup) video.findViewById(R.id.radiogroupPrivacy)).getChildAt(0).performClick();
        screen.findViewById(R.id.btn_submit).performClick();
        // The privacy row is read only after the screen finishes, so the submit's request has
        // reached the server by then.
        Screens.waitFor(screen::isFinishing);

        JsonObject privacy = TestServer.store().find("privacy", "profileid", member.get("profileid").getAsString());
        assertEquals("C", privacy.get("Voice_Call_Privacy").getAsString());
        assertEquals("10:00 AM", privacy.get("Voice_Call_Start").getAsString());
        assertEquals("08:00 PM", privacy.get("Voice_Call_End").getAsString());
        assertEquals("N", privacy.get("Video_Call_Privacy").getAsString());
        // With video off, the layer's "06:00 pm" start is not sent and the field is stored empty.
        assertEquals("", privacy.get("Video_Call_Start").getAsString());
    }
}
