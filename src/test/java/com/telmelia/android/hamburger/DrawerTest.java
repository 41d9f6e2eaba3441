/*
 * Tests the navigation drawer of the main screens, driven as a member would: log in, open the
 * home, expand a drawer group and tap a row. The row helper forces a tall layout on the drawer's
 * RecyclerView before every search, so rows far down are bound and findable. Each test checks the
 * SCREEN_TYPE extra the tapped row sends to the screen it opens.
 */
package com.telmelia.android.hamburger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.telmelia.android.R;
import com.telmelia.android.activities.AccountSteps;
import com.telmelia.android.activities.JS;
import com.telmelia.android.login.LoginActivity;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.myjs.MyJsActivity;
import com.telmelia.android.searchresult.SearchResultActivity;
import com.telmelia.android.searchresult.inbox.InboxListingActivity;
import com.telmelia.android.settings.Drawer;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawer of the main screens (BaseDrawerActivity, here under home) with the counts of hamburgerDetails:
 * AR1001 has one interest waiting on the replacement server; "My Contacts" opens to "Interests Received". A Hindu
 * member's "My Matches" offers Guna matches.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void theDrawerShowsTheWaitingInterestsAndOpensThem() throws Exception {
        Screens.logIn("AR1001");
        MyJsActivity home = Home.open();
        RecyclerView menu = home.findViewById(R.id.hamburger_recycler_view);

        // The drawer's rows and counts arrive from the server asynchronously, so the test waits
        // until "My Contacts" is bound.
        Screens.waitFor(() -> row(menu, "My Contacts") != null);
        row(menu, "My Contacts").performClick();
        View[] interests = new View[1];
        // A one-slot array lets the lambda hand the found row back out; the wait also requires the
        // count badge to read 1, the single waiting interest.
        Screens.waitFor(() -> (interests[0] = row(menu, "Interests Received")) != null
                && "1".contentEquals(((TextView) interests[0].findViewById(R.id.tv_count)).getText()));

        interests[0].performClick();
        Intent inbox = Home.nextStarted(InboxListingActivity.class);
        assertNotNull("the drawer opened no inbox", inbox);
        // SCREEN_TYPE 11 is the value the inbox receives for received interests; -1 marks a
        // missing extra.
        assertEquals(11, inbox.getIntExtra("SCREEN_TYPE", -1));
    }

    @Test
    public void aHinduMemberIsOfferedGunaMatchesAndTheyOpenTheKundliList() throws Exception {
        LoginActivity login = AccountSteps.openTheLogInScreen(); // AR1001 is Hindu (religion 1), which the log-in stores
        ((TextInputLayout) login.findViewById(R.id.et_username)).getEditText().setText("AR1001");
        ((TextInputLayout) login.findViewById(R.id.et_password)).getEditText().setText("asha123");
        login.findViewById(R.id.btn_login).performClick();
        // Waits for the session to report logged-in, since the log-in request completes
        // asynchronously.
        Screens.waitFor(() -> JS.getInstance().getFactory().getUserSessionStore().isLoggedIn());

        SearchResultActivity kundli = Drawer.open("My Matches", "Guna matches", SearchResultActivity.class);

        // The Guna matches listing is opened with SCREEN_TYPE 7.
        assertEquals(7, kundli.getIntent().getIntExtra("SCREEN_TYPE", -1));
    }

    /** The menu row labelled {@code label}, laid out on a tall drawer; null if none. */
    private static View row(RecyclerView menu, String label) {
        // Measures at exactly 480 by 2400 pixels and lays out again on every call, so the
        // RecyclerView binds as many rows as fit in a tall drawer, including ones that have just
        // appeared.
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 2400);
        // Only attached children are scanned, so a row scrolled past the 2400-pixel height would
        // give null.
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView text = menu.getChildAt(i).findViewById(R.id.tv_label);
            if (text != null && label.contentEquals(text.getText())) return menu.getChildAt(i);
        }
        return null;
    }
}
