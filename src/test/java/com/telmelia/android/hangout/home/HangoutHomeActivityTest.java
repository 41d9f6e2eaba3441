package com.telmelia.android.hangout.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.xmpp.support.ChatServers;

/**
 * Job 6: the hangout event's home, as home's hangout entry opens it: the live event's name and its sections
 * (the member's chats and the members online now) from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class HangoutHomeActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        ChatServers.start();
    }

    @Test
    public void theEventHomeShowsTheEventAndItsSections() throws Exception {
        Screens.logIn("AR1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HangoutHomeActivity.Companion.start(host);
        HangoutHomeActivity home = Robolectric.buildActivity(HangoutHomeActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView title = home.findViewById(R.id.txvHangoutTitle);
        Screens.waitFor(() -> "Milan Samaroh - Match Hour".contentEquals(title.getText()));
        RecyclerView sections = home.findViewById(R.id.sectionList);
        Screens.waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 2);
    }
}
