/*
 * Drives the app rating screen as home opens it for a survey layer, follows the screens a rating
 * leads to, and checks what the replacement server stores. A five-star rating stores the rating
 * and starts a view intent whose URL ends in the app's package id. A two-star rating stores
 * nothing at first and opens the questions screen, whose answer leads to either the
 * non-genuine-profile report or the call-back screen. Robolectric only records started intents, so
 * each next screen is built from its intent with buildActivity.
 */
package com.telmelia.android.apprating.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.paidusersurvey.PaidMembershipSurveyActivity;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app rating screen as home opens it (the survey layer the server holds, under intent_data_key), for AR1001. */
@RunWith(RobolectricTestRunner.class)
public class AppRatingActivityTest {

    @Test
    public void fiveStarsAreStoredAndSendTheMemberToTheStore() throws Exception {
        AppRatingActivity rating = open();

        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(5f);
        rating.findViewById(R.id.btn_submit).performClick();
        // A one-element array lets the lambda keep the intent it finds. Each
        // getNextStartedActivity call takes an intent off the queue, so intents other than
        // ACTION_VIEW are dropped while waiting.
        Intent[] store = new Intent[1];
        Screens.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) store[0] = next;
            return store[0] != null;
        });

        // Only the link's ending, id= followed by the package name, is checked; the host and path
        // are not.
        assertTrue(store[0].getData().toString().endsWith("id=" + RuntimeEnvironment.getApplication().getPackageName()));
        assertEquals(1, TestServer.store().rows("appRatings").size());
        JsonObject row = TestServer.store().rows("appRatings").get(0).getAsJsonObject();
        assertEquals("1001", row.get("profileid").getAsString());
        // The star count is stored as the float's text, so 5 stars read back as "5.0".
        assertEquals("5.0", row.get("star").getAsString());
        assertTrue(rating.isFinishing());
    }

    @Test
    public void aLowRatingAsksWhyAndStoresTheFakeProfilesReportWithTheRating() throws Exception {
        AppRatingActivity rating = open();

        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(2f);
        rating.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = Home.nextStarted(QuestionsActivity.class);
        assertNotNull("a low rating opened no questions", next);
        assertTrue(rating.isFinishing());
        // No rating row exists yet after a low rating; it appears only once the report is sent, as
        // the reads below show.
        assertEquals(0, TestServer.store().rows("appRatings").size());

        QuestionsActivity questions = Robolectric.buildActivity(QuestionsActivity.class, next).setup().get();
        questions.findViewById(R.id.radio_non_genuine).performClick();
        // Runs what the radio click posted before submit is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        questions.findViewById(R.id.btn_submit).performClick();
        Intent[] report = new Intent[1];
        // The assignment inside the condition keeps the first intent for the report screen that
        // Home.nextStarted finds while waiting.
        Screens.waitFor(() -> (report[0] = Home.nextStarted(NonGenuneActivity.class)) != null);
        NonGenuneActivity fake = Robolectric.buildActivity(NonGenuneActivity.class, report[0]).setup().get();
        ((EditText) fake.findViewById(R.id.etIssueText)).setText("Fake photos on two profiles");
        fake.findViewById(R.id.btn_nonGenuine).performClick();

        Screens.waitFor(() -> TestServer.store().rows("appRatingFeedback").size() == 1);
        JsonObject rated = TestServer.store().rows("appRatings").get(0).getAsJsonObject();
        JsonObject sent = TestServer.store().rows("appRatingFeedback").get(0).getAsJsonObject();
        assertEquals("2.0", rated.get("star").getAsString());
        // The non-genuine choice is stored as reason "2" on the rating row.
        assertEquals("2", rated.get("reason").getAsString());
        // The feedback row points back to the rating through its rating field, which must equal
        // the rating row's id.
        assertEquals(rated.get("id"), sent.get("rating"));
        assertEquals("Fake photos on two profiles", sent.get("comment").getAsString());
    }

    /** A low rating for a technical issue opens the call-back screen: Technical, then Membership, sends Membership. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void theCallBackScreenSendsTheLastConcernChosen() throws Exception {
        AppRatingActivity rating = open();
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(2f);
        // This test taps with touch events instead of performClick. That needs the fixed 411 by
        // 800 dp window from its qualifiers, so that each view has a size inside the window, and a
        // view covered by another would not get the tap.
        Screens.tap(rating.findViewById(R.id.btn_submit));
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = Home.nextStarted(QuestionsActivity.class)) != null);
        QuestionsActivity questions = Robolectric.buildActivity(QuestionsActivity.class, next[0]).setup().get();
        Screens.tap(questions.findViewById(R.id.radio_technical_issue));
        Screens.tap(questions.findViewById(R.id.btn_submit));
        Screens.waitFor(() -> (next[0] = Home.nextStarted(ReportTechOrMembActivity.class)) != null);
        ReportTechOrMembActivity callBack = Robolectric.buildActivity(ReportTechOrMembActivity.class, next[0]).setup().get();
        EditText phone = callBack.findViewById(R.id.et_phone_number);
        // The phone box is filled from the server's answer; waiting for it makes sure the screen's
        // data has arrived before the radios are tapped.
        Screens.waitFor(() -> phone.getText().length() > 0);

        Screens.tap(callBack.findViewById(R.id.radio_technical_issue));
        Screens.tap(callBack.findViewById(R.id.radio_membership_issue));
        // Technical is tapped and then Membership, so only Membership is left selected, and the
        // stored query type must be "M".
        Screens.tap(callBack.findViewById(R.id.btnReportAbuse));

        Screens.waitFor(() -> TestServer.store().rows("callbackRequests").size() == 1);
        assertEquals("M", TestServer.store().rows("callbackRequests").get(0).getAsJsonObject().get("queryType").getAsString());
    }

    /** Home opens the server's survey layer for AR1001 (the paid survey's layer id, routed to this screen). */
    private static AppRatingActivity open() throws Exception {
        // Builds the layer that home would get from the server. Its layer id is the paid survey's
        // source code, which Home.openLayer routes to the rating screen.
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = PaidMembershipSurveyActivity.Companion.getSourceCode();
        layer.title = "Rate the app";
        return Home.openLayer(Screens.logIn("AR1001"), AppRatingActivity.class, layer);
    }
}
