package com.telmelia.android.profilestatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.apprating.activities.ProfileResponseActivity;
import com.telmelia.android.apprating.activities.QuestionsActivity;
import com.telmelia.android.apprating.fragments.ProfileStatusFragment;
import com.telmelia.android.edit.editprofile.EditProfileActivity;
import com.telmelia.android.edit.editprofile.EditProfileActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * "Less response" on the app-rating questions screen opens ProfileResponseActivity; "add more details" there lists
 * a row for each edit section that holds profile fields the server counts as missing (here the income the member
 * has not given), and each row opens that section's editor.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileCompletionRowsTest {

    @Test
    public void addMoreDetailsListsTheMissingFields() throws Exception {
        Screens.logIn("AR1001").remove("income");
        assertEquals("[Income]", headings(openTheList()).toString());
    }

    /**
     * A member without about-me text, occupation, income, city and height: each row opens the edit section that
     * holds its fields (income, city and height share Basic Details, one row); what she saves there leaves the list.
     */
    @Test
    public void eachMissingRowOpensTheEditorOfItsFieldsAndASavedOneLeavesTheList() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        for (String field : new String[]{"about", "occupation", "income", "city", "height"}) member.remove(field);
        ProfileResponseActivity response = openTheList();
        assertEquals(Arrays.asList("About yourself", "Occupation", "Income, City, Height"), headings(response));

        assertNotNull(openRow(response, 0).findViewById(R.id.ll_about_me));
        assertNotNull(openRow(response, 1).findViewById(R.id.fll_occupation));
        EditProfileActivity basic = openRow(response, 2);
        EditProfileActivityTest.choose(basic, R.id.inf_height, "5' 4\"");
        EditProfileActivityTest.choose(basic, R.id.inf_state, "Delhi");
        EditProfileActivityTest.choose(basic, R.id.inf_city, "New Delhi");
        EditProfileActivityTest.choose(basic, R.id.inf_income, "Rs. 4 - 5 Lakh");
        EditProfileActivityTest.save(basic);
        Screens.waitFor(basic::isFinishing);

        assertEquals(Arrays.asList("About yourself", "Occupation"), headings(openTheList()));
    }

    /** A rating of 2 with "less response" on the questions screen, then "add more details" on the response screen. */
    private static ProfileResponseActivity openTheList() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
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
        // the rows open their editors once the member's profile, which the list fetches, is in
        Screens.waitFor(() -> response.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileStatusFragment
                && response.findViewById(R.id.progress_bar_container).getVisibility() == View.GONE);
        return response;
    }

    private static List<String> headings(ProfileResponseActivity response) {
        RecyclerView rows = response.findViewById(R.id.recyclerView);
        Screens.layOut(response.getWindow().getDecorView());
        List<String> headings = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            headings.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_header)).getText().toString());
        }
        return headings;
    }

    /** The edit screen that the list's row at the position opens. */
    private static EditProfileActivity openRow(ProfileResponseActivity response, int position) throws Exception {
        RecyclerView rows = response.findViewById(R.id.recyclerView);
        rows.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next = shadowOf(response).getNextStartedActivityForResult();
        assertNotNull("the row opened nothing", next);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, next.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }
}
