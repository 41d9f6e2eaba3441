package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelia.android.R;
import com.telmelia.stubserver.ProfileEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Communication history with one member, opened as a profile page opens it (CommunicationHistoryActivity.start with
 * the profile's checksum): AR1001 sent RG1006 an interest that was accepted, then RG1006 wrote (seed.json).
 */
@RunWith(RobolectricTestRunner.class)
public class CommunicationHistoryActivityTest {

    @Test
    public void theInterestsAndMessagesWithTheMemberAreListedNewestFirst() throws Exception {
        Screens.logIn("AR1001");
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        CommunicationHistoryActivity.Companion.start(profile, ProfileEndpoints.checksum("1006"));
        Intent intent = shadowOf(profile).getNextStartedActivity();
        CommunicationHistoryActivity history = Robolectric.buildActivity(CommunicationHistoryActivity.class, intent).setup().get();

        ListView rows = history.findViewById(R.id.lvComHistoryMessages);
        Screens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        Screens.layOut(rows);

        assertEquals("Rahul Gupta", ((TextView) history.findViewById(R.id.tvComHistoryWindowTitle)).getText().toString());
        assertEquals("Rahul Gupta wrote 2026-12-10 08:00:00", text(rows, 0, R.id.tvTimeStamp));
        assertEquals("Thanks for accepting. How is your week?", text(rows, 0, R.id.tvMessageContent));
        assertEquals("You sent an interest 2026-12-09 17:20:00", text(rows, 1, R.id.tvTimeStamp));
        assertEquals("Interest accepted", text(rows, 1, R.id.tvMessageContent));
    }

    private static String text(ListView rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }
}
