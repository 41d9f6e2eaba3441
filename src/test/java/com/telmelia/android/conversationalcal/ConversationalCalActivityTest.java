/*
 * Drives the conversational question layer from home through to a saved family type. openFromHome
 * seeds a two-question layer for the member on the test server, opens home and builds the activity
 * from the intent home starts. answerTheFirstQuestion taps an answer on the first page. Each test
 * then closes the layer in one of two ways and finishes its lifecycle. assertSaved compares the
 * member's stored family type with the first static option and counts exactly one layer-tracking
 * hit.
 */
package com.telmelia.android.conversationalcal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.dialog.ListDialog;
import com.telmelia.android.myjs.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The conversational questions as home opens them (a layer carrying ConversationCalData): the family-type
 * question is answered and saved on the member's profile, from the closing page or by saying yes to "Save?" on
 * close; the layer's answer is recorded and the layer closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationalCalActivityTest {

    @Test
    public void theClosingPageSavesTheAnswer() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        ActivityController<ConversationalCalActivity> layer = openFromHome(member);
        ConversationalCalActivity screen = layer.get();
        RecyclerView questions = answerTheFirstQuestion(screen);

        // The closing page is position 1. It gets a view holder only after it is scrolled to and
        // laid out, because findViewHolderForAdapterPosition returns null for rows that are not
        // laid out.
        questions.scrollToPosition(1);
        Screens.layOut(questions);
        questions.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_next).performClick();
        Screens.waitFor(screen::isFinishing);
        // Once the screen is finishing, the controller runs it through pause, stop and destroy, so
        // any work tied to those steps has run before the assertions.
        layer.pause().stop().destroy();

        assertSaved(member);
    }

    @Test
    public void yesToSaveOnCloseSavesTheAnswer() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        ActivityController<ConversationalCalActivity> layer = openFromHome(member);
        ConversationalCalActivity screen = layer.get();
        RecyclerView questions = answerTheFirstQuestion(screen);

        questions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_close).performClick();
        // The close button asks "Save?" in a ListDialog. The test waits for that dialog before
        // pressing its positive button.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog);
        ((ListDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        Screens.waitFor(screen::isFinishing);
        layer.pause().stop().destroy();

        assertSaved(member);
    }

    private static ActivityController<ConversationalCalActivity> openFromHome(JsonObject member) throws Exception {
        // ConversationCalData names two question keys, which is why answerTheFirstQuestion waits
        // for an item count of 2. Both button URLs contain "layerTrack", the text that assertSaved
        // searches for in the tracking hits.
        TestServer.store().table("layers").add(member.get("profileid").getAsString(), JsonParser.parseString(
                "{\"LAYERID\":\"44\",\"ConversationCalData\":[\"FAMILY_TYPE\",\"FAMILY_QUESTIONS_END\"],"
                        + "\"BUTTON1_URL_ANDROID\":\"/api/v1/myjs/layerTrack?layer=44&button=1\","
                        + "\"BUTTON2_URL_ANDROID\":\"/api/v1/myjs/layerTrack?layer=44&button=2\"}"));
        Home.open();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it finds. Polling continues until
        // home has started a ConversationalCalActivity.
        Screens.waitFor(() -> (started[0] = Home.nextStarted(ConversationalCalActivity.class)) != null);
        // The activity is built from the intent that home started, so it gets the layer extras
        // that home put there.
        return Robolectric.buildActivity(ConversationalCalActivity.class, started[0]).setup();
    }

    private static RecyclerView answerTheFirstQuestion(ConversationalCalActivity screen) throws Exception {
        RecyclerView questions = screen.findViewById(R.id.rv_questions);
        Screens.waitFor(() -> questions.getAdapter().getItemCount() == 2);
        Screens.layOut(questions);
        questions.findViewHolderForAdapterPosition(0).itemView.findViewById(1000).performClick();
        Screens.waitFor(() -> true);
        return questions;
    }

    private static void assertSaved(JsonObject member) throws Exception {
        // The expected value is the first entry of the static family-type list. The answer tapped
        // on the first page has to be that entry for the equality to hold.
        String answer = JS.getInstance().getFactory().getStaticDataRepository().getFamilyType().get(0).value;
        assertEquals(answer, member.get("family_type").getAsString());
        // Waiting for at least one hit and then asserting exactly one means a second layerTrack
        // hit from the same close would fail the test.
        Screens.waitFor(() -> !TestServer.store().where("trackHits",
                h -> h.get("path").getAsString().contains("layerTrack")).isEmpty());
        assertEquals(1, TestServer.store().where("trackHits",
                h -> h.get("path").getAsString().contains("layerTrack")).size());
    }
}
