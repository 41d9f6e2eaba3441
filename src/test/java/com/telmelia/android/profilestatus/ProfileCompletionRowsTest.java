package com.telmelia.android.profilestatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.apprating.activities.ProfileResponseActivity;
import com.telmelia.android.apprating.activities.QuestionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * "Less response" on the app-rating questions screen opens ProfileResponseActivity; "add more details" there lists
 * a row for each profile field the server counts as missing (here the income the member has not given).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileCompletionRowsTest {

    @Test
    public void addMoreDetailsListsTheMissingFields() throws Exception {
        Screens.logIn("AR1001").remove("income");
        QuestionsActivity questions = Robolectric.buildActivity(QuestionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionsActivity.class).putExtra("rating", "2.0")).setup().get();
        questions.findViewById(R.id.radio_less_response).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        questions.findViewById(R.id.btn_submit).performClick();
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = shadowOf(questions).getNextStartedActivity()) != null);
        assertEquals(ProfileResponseActivity.class.getName(), next[0].getComponent().getClassName());

        ProfileResponseActivity response = Robolectric.buildActivity(ProfileResponseActivity.class, next[0]).setup().get();
        Screens.waitFor(() -> response.findViewById(R.id.progress_bar_container).getVisibility() == View.GONE);
        response.findViewById(R.id.rl_add_more_details).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = response.findViewById(R.id.recyclerView);
        Screens.layOut(response.getWindow().getDecorView());
        List<String> headings = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            headings.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_header)).getText().toString());
        }
        assertEquals("[Income]", headings.toString());
    }
}
