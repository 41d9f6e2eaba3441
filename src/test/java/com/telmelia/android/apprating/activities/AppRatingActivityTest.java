package com.telmelia.android.apprating.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app rating screen as home opens it (the survey layer the server holds, under intent_data_key), for AR1001. */
@RunWith(RobolectricTestRunner.class)
public class AppRatingActivityTest {

    @Test
    public void fiveStarsAreStoredAndSendTheMemberToTheStore() throws Exception {
        AppRatingActivity rating = open();

        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(5f);
        rating.findViewById(R.id.btn_submit).performClick();
        Intent[] store = new Intent[1];
        Screens.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) store[0] = next;
            return store[0] != null;
        });

        assertTrue(store[0].getData().toString().endsWith("id=" + RuntimeEnvironment.getApplication().getPackageName()));
        assertEquals(1, TestServer.store().rows("appRatings").size());
        JsonObject row = TestServer.store().rows("appRatings").get(0).getAsJsonObject();
        assertEquals("1001", row.get("profileid").getAsString());
        assertEquals("5.0", row.get("star").getAsString());
        assertTrue(rating.isFinishing());
    }

    @Test
    public void aLowRatingAsksTheQuestionsFirst() throws Exception {
        AppRatingActivity rating = open();

        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(2f);
        rating.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent questions = Home.nextStarted(QuestionsActivity.class);
        assertNotNull("a low rating opened no questions", questions);
        assertEquals("2.0", questions.getStringExtra("rating"));
        assertTrue(rating.isFinishing());
        assertEquals(0, TestServer.store().rows("appRatings").size());
    }

    /** Home opens the server's survey layer for AR1001 (the paid survey's layer id, routed to this screen). */
    private static AppRatingActivity open() throws Exception {
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = PaidMembershipSurveyActivity.Companion.getSourceCode();
        layer.title = "Rate the app";
        return Home.openLayer(Screens.logIn("AR1001"), AppRatingActivity.class, layer);
    }
}
