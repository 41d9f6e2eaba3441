/*
 * Both tests log in as AR1001 and work through the real screens: the drawer or home opens each
 * screen, a tap starts the next one, and Screens.waitFor polls until the expected view or started
 * intent appears. Each test's steps must keep their order, because the home rows it reads are
 * filled by what it did earlier. In the first test a search runs before home is opened; in the
 * second a detail page must finish loading first. The only state the steps share is the logged-in
 * member.
 */
package com.telmelia.android.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.models.TemplateProfile;
import com.telmelia.android.models.TemplateSearchResult;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.myjs.MyJsActivity;
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity;
import com.telmelia.android.searchform.SearchFormMaterialActivity;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.settings.Drawer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Recent activity as a member meets it: a search run from the drawer's search form is kept and shown on home, whose
 * view-all opens recent activity, where tapping it runs it again; a profile opened from a list shows on home as
 * recently viewed, and its view-all lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRecentActivitiesTest {

    @Test
    public void aSearchRunIsShownOnHomeAndReplayedFromRecentActivity() throws Exception {
        // Every step after this runs as AR1001, so the recent search and the recently viewed
        // profile checked later are hers.
        Screens.logIn("AR1001");
        Screens.waitFor(() -> JS.getInstance().getFactory().getStaticDataRepository().isDataLoaded()); // the form's lists
        SearchFormMaterialActivity form = Drawer.open("Search", SearchFormMaterialActivity.class);
        // A real second passes and then the main looper's pending tasks are run, so the form has
        // settled before its search button is tapped.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btn_search).performClick();
        SearchResultActivity results = Drawer.started(SearchResultActivity.class);
        assertTrue(Listings.shownUsernames(results).contains("VK1002")); // the prefilled search: men of 27-32 like her

        MyJsActivity home = Home.open();
        View[] recent = new View[1];
        // The recent-search row on home is found by the age range of the search just run, the same
        // 27 - 32 that the prefilled form uses.
        Screens.waitFor(() -> (recent[0] = Home.rowShowing(home, "Age 27 - 32")) != null);
        recent[0].findViewById(R.id.tv_view_all).performClick();
        MyRecentActivities screen = Drawer.started(MyRecentActivities.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Exactly one entry is awaited, since this test has run only the one search.
        Screens.waitFor(ContactScreens.laidOut(screen, () -> list.getChildCount() == 1));
        list.getChildAt(0).findViewById(R.id.ll_container).performClick();

        Intent[] replay = new Intent[1];
        // The replay is checked through the intent it starts rather than a built screen: its
        // "key_data" extra holds a TemplateSearchResult, whose profiles give the user names.
        Screens.waitFor(() -> (replay[0] = Home.nextStarted(SearchResultActivity.class)) != null);
        List<String> names = new ArrayList<>();
        for (TemplateProfile p : ((TemplateSearchResult) replay[0].getSerializableExtra("key_data")).profiles) {
            names.add(p.userName);
        }
        // The names list is the failure message, so a failed check shows which members the replay
        // returned.
        assertTrue(names.toString(), names.contains("VK1002"));
    }

    @Test
    public void aProfileSeenInDetailIsShownOnHomeAsRecentlyViewed() throws Exception {
        Screens.logIn("AR1001");
        MyJsActivity first = Home.open();
        Screens.waitFor(() -> Home.section(first, "Your matches") != null);
        Home.section(first, "Your matches").findViewById(R.id.tv_view_all).performClick();
        SearchResultActivity results = Drawer.started(SearchResultActivity.class);
        Listings.shownUsernames(results);
        ContactScreens.scrollTo(results, "VK1002");
        ContactScreens.row(results.getWindow().getDecorView(), "VK1002").findViewById(R.id.iv_profile_photo).performClick();
        // The detail screen is built from the intent that the photo tap started.
        ProfileDetailsActivity detail = Robolectric.buildActivity(ProfileDetailsActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        // Home is opened again only after the detail page shows the member's content.
        Screens.waitFor(ContactScreens.laidOut(detail, () -> ContactScreens.texts(detail.getWindow().getDecorView())
                .contains("This member sent you an interest")));

        // A new home screen is opened rather than reusing first, so its rows are read after the
        // profile was viewed.
        MyJsActivity home = Home.open();
        View[] viewed = new View[1];
        Screens.waitFor(() -> (viewed[0] = Home.rowShowing(home, "Profiles you have recently viewed")) != null
                && Home.texts(viewed[0]).contains("VK1002"));
        viewed[0].findViewById(R.id.tv_view_all).performClick();
        MyRecentActivities screen = Drawer.started(MyRecentActivities.class);

        // The view-all of the recently viewed row opens the pager at index 1 rather than at its
        // first page.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager_real_time_chat_contacts)).getCurrentItem()); // profiles
        Screens.waitFor(ContactScreens.laidOut(screen, () -> ContactScreens.texts(screen.getWindow().getDecorView())
                .contains("VK1002")));
    }
}
