/*
 * Opens DppSuggestionsActivity the way a member reaches it: log in, open My profile, go to the
 * Looking-for tab and tap the manage-DPP card's link. The screen is built from the intent My
 * profile starts, and its whole window is laid out. The tests then read the match counts, take a
 * chip and save it to the server's dpp table, or rebuild the screen from the same intent with a
 * null group added.
 */
package com.telmelia.android.dppsuggestion;

import static com.telmelia.android.activities.Screens.waitFor;
import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.card;
import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.laidOut;
import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.list;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.dialog.ListDialog;
import com.telmelia.android.edit.myprofile.MyProfileActivity;
import com.telmelia.android.edit.myprofile.MyProfileActivityTest;
import com.telmelia.android.edit.myprofile.editfragment.EditProfileFragment;
import com.telmelia.android.edit.myprofile.viewholder.dpp.LookingForManageDppViewHolder;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.models.DppSuggestionResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * "Increase your matches" on My profile's "Looking for" tab: the suggestions of values held outside the partner
 * preference open as chips (dppsuggestion/DppSuggestionsActivity); a taken chip is saved into the preference.
 */
@RunWith(RobolectricTestRunner.class)
public class DppSuggestionsFromMyProfileTest {

    @Test
    public void theScreenShowsTheCurrentMatchesAndThoseATakenSuggestionGives() throws Exception {
        // RG1006 prefers women of 24 to 30 of religion 1: AR1001 and PS1005; SF1003 (29) is of religion 3 (seed.json)
        DppSuggestionsActivity suggestions = open("RG1006");
        TextView current = suggestions.findViewById(R.id.tv_current_match_count);
        TextView widened = suggestions.findViewById(R.id.tv_new_match_count);
        // Before any chip is taken, both counts are 2, so the widened count starts equal to the
        // current one.
        assertEquals("2", current.getText().toString());
        assertEquals("2", widened.getText().toString());

        ViewGroup religions = suggestions.findViewById(R.id.ll_dpp_suggestions);
        religions.getChildAt(0).findViewById(R.id.btn_chip).performClick();
        // Taking the first chip adds its religion to the count. Per the seed note, that brings in
        // SF1003, so the widened count goes from 2 to 3 while the current count stays at 2.
        waitFor(() -> "3".equals(widened.getText().toString()));
        assertEquals("2", current.getText().toString());
    }

    @Test
    public void aTakenSuggestionWidensThePreference() throws Exception {
        DppSuggestionsActivity suggestions = open("AR1001"); // prefers religion 1; IM1004 is of religion 2 (seed.json)
        ViewGroup groups = suggestions.findViewById(R.id.ll_dpp_suggestions);
        Button religion2 = groups.getChildAt(0).findViewById(R.id.btn_chip);
        // The chip shows the religion's name, not its id, so this asserts "Muslim" for religion 2.
        assertEquals("Muslim", religion2.getText().toString()); // religion 2, by its name

        religion2.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        suggestions.findViewById(R.id.btn_update_dpp).performClick();
        // Update asks for confirmation in a ListDialog. The save goes through only after its
        // positive button is pressed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog);
        ((ListDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();

        // The stored preference for 1001 is polled until its religion array holds "2", which shows
        // the taken suggestion reached the server.
        waitFor(() -> TestServer.store().table("dpp").getAsJsonObject("1001").getAsJsonArray("religion").toString()
                .contains("\"2\""));
    }

    @Test
    public void nullGroupsFromThePresenterAreSkipped() throws Exception {
        DppSuggestionsActivity first = open("AR1001");
        Intent intent = first.getIntent();
        // The screen's response is read back from the "intent_data_key" extra so it can be altered
        // and put back into the same intent.
        CalResponseVO response = (CalResponseVO) intent.getSerializableExtra("intent_data_key");
        int shown = ((ViewGroup) first.findViewById(R.id.ll_dpp_suggestions)).getChildCount();
        // The server's groups after a null entry, as Gson leaves a JSON null in the list
        DppSuggestionResponse.DppGroup[] groups = response.getDppGroups();
        DppSuggestionResponse.DppGroup[] withNull = new DppSuggestionResponse.DppGroup[groups.length + 1];
        // Copying to offset 1 puts null in slot 0 and the server's groups after it. For example,
        // [g0, g1] becomes [null, g0, g1].
        System.arraycopy(groups, 0, withNull, 1, groups.length);
        response.setDppGroups(withNull);
        intent.putExtra("intent_data_key", response);
        DppSuggestionsActivity suggestions = Robolectric.buildActivity(DppSuggestionsActivity.class, intent).setup().get();
        suggestions.refreshDppGroups(new DppSuggestionResponse.DppGroup[] {null});

        // The row count must match the first screen's. This holds after the leading null in the
        // extras and after a refresh whose only group is null.
        assertEquals(shown, ((ViewGroup) suggestions.findViewById(R.id.ll_dpp_suggestions)).getChildCount());
    }

    /** Logs the member in and opens the suggestions from "Increase your matches" on My profile's "Looking for" tab. */
    private static DppSuggestionsActivity open(String login) throws InterruptedException {
        Screens.logIn(login);
        MyProfileActivity myProfile = MyProfileActivityTest.open();
        RecyclerView lookingFor = list(myProfile, EditProfileFragment.class);
        // The test waits until the Looking-for list has laid out the manage-DPP card before
        // tapping its link.
        waitFor(() -> card(laidOut(lookingFor), LookingForManageDppViewHolder.class) != null);
        card(lookingFor, LookingForManageDppViewHolder.class).findViewById(R.id.tvDppCalLink).performClick();
        Intent[] next = new Intent[1];
        // The one-element array keeps the started intent out of the polling lambda. The poll ends
        // once My profile has started something.
        waitFor(() -> (next[0] = shadowOf(myProfile).getNextStartedActivity()) != null);
        assertEquals(DppSuggestionsActivity.class.getName(), next[0].getComponent().getClassName());
        DppSuggestionsActivity suggestions = Robolectric.buildActivity(DppSuggestionsActivity.class, next[0]).setup().get();
        // The whole window is laid out so the chip rows are measured and placed before the tests
        // read or tap them.
        ContactScreens.layOut(suggestions.getWindow().getDecorView());
        return suggestions;
    }
}
