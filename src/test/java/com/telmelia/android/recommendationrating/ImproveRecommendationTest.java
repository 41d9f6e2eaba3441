/*
 * Drives the low-rating flow end to end as AR1001. A two-star rating reaches QuestionsActivity as
 * the string extra "2.0", and picking problem with matches there stores an appRatings row and
 * starts ImproveRecommendationActivity. The first option picked on that screen then stores a
 * matchRatings row carrying the same stars and starts CategoryListActivity. Each screen is built
 * from the intent the previous one started, so the steps must run in this order.
 */
package com.telmelia.android.recommendationrating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.apprating.activities.QuestionsActivity;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.recommendationrating.optioncategory.ImproveRecommendationActivity;
import com.telmelia.android.recommendationrating.optioncategorylist.CategoryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * "Improve my recommendations" after a low app rating: the questions screen (as the rating screen opens it for two
 * stars) sends "problem with matches" on to ImproveRecommendationActivity; the reason picked there is stored with
 * the stars, and "they don't match my preference" goes on to the option lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ImproveRecommendationTest {

    @Test
    public void aReasonIsStoredWithTheStarsAndOutsideMatchesOpenTheOptionLists() throws Exception {
        Screens.logIn("AR1001");
        QuestionsActivity questions = Robolectric.buildActivity(QuestionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionsActivity.class).putExtra("rating", "2.0")).setup().get();
        // The radio tap's effects run on the main looper, which is drained so the choice is in
        // place before submit.
        questions.findViewById(R.id.radio_problem_matches).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        questions.findViewById(R.id.btn_submit).performClick();
        Intent[] next = new Intent[1];
        // Submit starts the next screen only after its work finishes, so the started intent is
        // polled for.
        Screens.waitFor(() -> (next[0] = shadowOf(questions).getNextStartedActivity()) != null);
        assertEquals(ImproveRecommendationActivity.class.getName(), next[0].getComponent().getClassName());
        // The problem with matches answer is stored as reason "1"; the row read is the first one
        // in the store.
        assertEquals("1", TestServer.store().rows("appRatings").get(0).getAsJsonObject().get("reason").getAsString());

        ImproveRecommendationActivity improve = Robolectric.buildActivity(ImproveRecommendationActivity.class, next[0])
                .setup().get();
        RecyclerView options = improve.findViewById(R.id.rv_category);
        // A RecyclerView has no child rows until it is laid out, so without this getChildAt(0)
        // would find nothing to tap.
        ContactScreens.layOut(improve.getWindow().getDecorView());
        // The first row is the option that leads on to the option lists; it is stored as reason
        // "1".
        options.getChildAt(0).findViewById(R.id.rb_improve_recommendation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        improve.findViewById(R.id.btn_next).performClick();

        Screens.waitFor(() -> (next[0] = shadowOf(improve).getNextStartedActivity()) != null);
        assertEquals(CategoryListActivity.class.getName(), next[0].getComponent().getClassName());
        // The row is picked by profileid "1001", AR1001's id, and it must carry both the chosen
        // reason and the "2.0" stars that came in with the questions screen's intent.
        JsonObject rating = TestServer.store().where("matchRatings", o -> "1001".equals(o.get("profileid").getAsString())).get(0);
        assertEquals("1", rating.get("reason").getAsString());
        assertEquals("2.0", rating.get("star").getAsString());
    }
}
