package com.telmelia.android.myjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A lightning deal the server holds for an unpaid member: home shows the offer card counting down to the deal's
 * end, schedules LightingDealEndNotifier for that end, and when the notifier runs the card leaves home.
 */
@RunWith(RobolectricTestRunner.class)
public class LightningDealCardTest {

    @Test
    public void theDealCardCountsDownAndLeavesHomeWhenTheDealEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject member = Screens.logIn("AR1001");
        long end = System.currentTimeMillis() + 30 * 60_000L;
        TestServer.store().table("lightningDeals").addProperty(member.get("profileid").getAsString(), end);
        MyJsActivity home = Home.open();

        TextView[] countdown = new TextView[1];
        Screens.waitFor(() -> (countdown[0] = dealTitle(home)) != null && countdown[0].getText().length() > 0);
        String shown = countdown[0].getText().toString();
        assertTrue(shown, shown.matches("(29|30)m:\\d\\ds"));

        List<WorkInfo> scheduled = WorkManager.getInstance(app).getWorkInfosByTag("LIGHTNING_DEAL" + end).get();
        assertEquals(1, scheduled.size());
        assertEquals(WorkInfo.State.ENQUEUED, scheduled.get(0).getState());

        // The deal's end comes: WorkManager starts the scheduled work.
        WorkManagerImpl.getInstance(app).startWork(scheduled.get(0).getId().toString());
        Screens.waitFor(() -> dealTitle(home) == null);
        assertNull(dealTitle(home));
    }

    /** The shown title of the home's offer card, scrolled into view; null when home has no offer card. */
    private static TextView dealTitle(MyJsActivity home) {
        RecyclerView list = home.findViewById(R.id.rv_myjs);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            Screens.layOut(list);
            View title = list.findViewById(R.id.ocb_title);
            if (title != null && title.getVisibility() == View.VISIBLE) return (TextView) title;
        }
        return null;
    }
}
