package com.telmelia.android.paidusersurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.myjs.Home;
import com.telmelia.stubserver.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The paid-member survey as home opens it from the server's layer (id 31) for SF1003, a paid member: she gives
 * five stars and the rating reaches the server under the layer's button URL.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidMembershipSurveyActivityTest {

    @Test
    public void homeOpensTheSurveyLayerAndTheRatingReachesTheServer() throws Exception {
        Home.logIn("SF1003");
        TestServer.store().table("layers").add("1003", Json.obj("LAYERID", "31",
                "TITLE", "How is your membership going?", "TEXT", "Tell us what could be better",
                "BUTTON1_URL_ANDROID", "/api/v1/myjs/paidSurvey?answer=rate",
                "BUTTON2_URL_ANDROID", "/api/v1/myjs/paidSurvey?answer=skip"));
        Home.open();

        Intent[] layer = new Intent[1];
        Home.waitFor("the survey layer", () -> (layer[0] = Home.nextStarted(PaidMembershipSurveyActivity.class)) != null);
        PaidMembershipSurveyActivity survey = Robolectric.buildActivity(PaidMembershipSurveyActivity.class, layer[0])
                .setup().get();
        assertEquals("How is your membership going?", ((TextView) survey.findViewById(R.id.tvTitle)).getText().toString());

        ((RatingBar) survey.findViewById(R.id.ratingBar)).setRating(5f);
        assertEquals(survey.getString(R.string.fiveStar),
                ((TextView) survey.findViewById(R.id.tv_rating)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle(); // the screen's clicks are debounced until the next frame
        survey.findViewById(R.id.btn_submit).performClick();

        Home.waitFor("the rating on the server", () -> !TestServer.store().where("paidSurveys", r -> true).isEmpty());
        List<JsonObject> stored = TestServer.store().where("paidSurveys", r -> true);
        assertEquals(1, stored.size());
        assertEquals("1003", Json.str(stored.get(0), "profileid"));
        assertEquals("rate", Json.str(stored.get(0), "answer"));
        assertEquals("5.0", Json.str(stored.get(0), "rating"));
        assertTrue(Json.str(stored.get(0), "date").matches("\\d\\d:\\d\\d:\\d\\d:\\d\\d:\\d\\d:\\d\\d"));
        Home.waitFor("the survey closes", survey::isFinishing);
    }
}
