/*
 * Follows a bell push through every screen it opens, starting each activity from the intent the
 * one before it started. It logs in, builds the splash with the landing extras, and waits until
 * home starts its activity, then the bell screen. On the bell screen it waits for the counts and
 * checks the six row titles in order. It clicks two rows and checks the SCREEN_TYPE of each inbox
 * they open.
 */
package com.telmelia.android.bellnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telmelia.android.R;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.searchresult.inbox.InboxListingActivity;
import com.telmelia.android.gcm.NotificationRouting;
import com.telmelia.android.myjs.MyJsActivity;
import com.telmelia.android.splash.SplashActivity;
import com.telmelia.android.activities.Screens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bell's screen as its push opens it (landing "37": the notification opens the splash, which hands the landing
 * on to home): the counts of the replacement server for AR1001 (one interest waiting, one acceptance of hers) and
 * each row opening its list.
 */
@RunWith(RobolectricTestRunner.class)
public class BellNotificationActivityTest {

    @Test
    public void theBellShowsTheCountsPerCategoryAndOpensEach() throws Exception {
        Screens.logIn("AR1001");
        // A one-element array lets the lambdas below store the intent they find, since a lambda
        // may only capture effectively final locals.
        Intent[] next = new Intent[1];
        // The splash is started with the intent the push would carry: the activity
        // NotificationRouting maps to "37", plus both landing extras.
        Robolectric.buildActivity(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NotificationRouting.activityByScreen.get("37")).putExtra("gcm_landing", "37").putExtra("landingPage", "37")).setup();
        // Screens.waitFor polls until Home.nextStarted yields an intent of the class, which is
        // then built as the next screen.
        Screens.waitFor(() -> (next[0] = Home.nextStarted(MyJsActivity.class)) != null);
        Robolectric.buildActivity(MyJsActivity.class, next[0]).setup();
        Screens.waitFor(() -> (next[0] = Home.nextStarted(BellNotificationActivity.class)) != null);
        BellNotificationActivity bell = Robolectric.buildActivity(BellNotificationActivity.class, next[0]).setup().get();

        // The counts arrive from the server after setup, so the test waits on this one; once it
        // shows, the accepted count is read without waiting.
        Screens.waitFor(() -> "1".contentEquals(countOf(bell, R.id.ctv_interests_received)));
        assertEquals("1", countOf(bell, R.id.ctv_accepted_me));
        List<String> titles = new ArrayList<>();
        // The six rows in screen order; the titles are compared in this order.
        for (int row : new int[]{R.id.ctv_just_joined_matches, R.id.ctv_interests_received, R.id.ctv_filtered_interests,
                R.id.ctv_accepted_me, R.id.ctv_declilned_cancelled, R.id.ctv_photo_requests}) {
            titles.add(((TextView) bell.findViewById(row).findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Just joined matches", "Interests received", "Filtered interests", "Accepted me",
                "They declined", "Photo requests"), titles);

        bell.findViewById(R.id.ctv_interests_received).performClick();
        Intent inbox = Home.nextStarted(InboxListingActivity.class);
        assertNotNull("the interests row opened no inbox", inbox);
        // -1 is the default when the extra is missing, so an intent without SCREEN_TYPE fails
        // here; 11 is the interests-received inbox.
        assertEquals(11, inbox.getIntExtra("SCREEN_TYPE", -1));
        shadowOf(Looper.getMainLooper()).idle(); // the click listeners take one click until the looper turns
        bell.findViewById(R.id.ctv_accepted_me).performClick();
        // 13 is the screen type of the accepted-me inbox.
        assertEquals(13, Home.nextStarted(InboxListingActivity.class).getIntExtra("SCREEN_TYPE", -1));
    }

    /**
     * Each row holds the same child ids, so the count is looked up inside the row's view and not
     * from the activity.
     */
    private static String countOf(Activity screen, int rowId) {
        TextView count = screen.findViewById(rowId).findViewById(R.id.tv_count);
        return count.getText().toString();
    }
}
