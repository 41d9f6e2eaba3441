/*
 * Reaches the communication history through the search-by-ID screen, the found profile and its
 * menu. It then checks that the window title and the two seeded entries between AR1001 and RG1006
 * are shown newest first. text() reads one view from a laid-out row of the list.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelia.android.R;
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity;
import com.telmelia.android.settings.Drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Communication history with one member, opened from the menu of his profile (found by its ID
 * from home's drawer): AR1001 sent RG1006 an interest that was accepted, then RG1006 wrote (seed.json).
 */
@RunWith(RobolectricTestRunner.class)
public class CommunicationHistoryActivityTest {

    @Test
    public void theInterestsAndMessagesWithTheMemberAreListedNewestFirst() throws Exception {
        Screens.logIn("AR1001");
        SearchProfileByActivity search = Drawer.open("Search by Profile ID", SearchProfileByActivity.class);
        ((EditText) search.findViewById(R.id.etSearchByIdInput)).setText("RG1006");
        search.findViewById(R.id.btnSearchById).performClick();
        ProfileDetailsActivity profile = Drawer.started(ProfileDetailsActivity.class);
        Screens.waitFor(() -> profile.getSupportActionBar() != null); // the profile's answer sets its page's menu
        // Clicking the item is expected to start the history screen, which is built from the
        // started intent on the next line.
        shadowOf(profile).clickMenuItem(R.id.menu_communication_history);
        CommunicationHistoryActivity history = Drawer.started(CommunicationHistoryActivity.class);

        ListView rows = history.findViewById(R.id.lvComHistoryMessages);
        // The adapter is set only after the history call answers, so the wait covers both its
        // arrival and the count of two.
        Screens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // ListView.getChildAt returns only laid-out rows, so the list is laid out before text()
        // reads them.
        Screens.layOut(rows);

        assertEquals("Rahul Gupta", ((TextView) history.findViewById(R.id.tvComHistoryWindowTitle)).getText().toString());
        // Row 0 holds the later message and row 1 the earlier interest, so these checks pin
        // newest-first ordering.
        assertEquals("Rahul Gupta wrote 2026-12-10 08:00:00", text(rows, 0, R.id.tvTimeStamp));
        assertEquals("Thanks for accepting. How is your week?", text(rows, 0, R.id.tvMessageContent));
        assertEquals("You sent an interest 2026-12-09 17:20:00", text(rows, 1, R.id.tvTimeStamp));
        assertEquals("Interest accepted", text(rows, 1, R.id.tvMessageContent));
    }

    private static String text(ListView rows, int row, int id) {
        // Child index equals adapter position only while the list sits at its top, as it does
        // straight after layout.
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }
}
