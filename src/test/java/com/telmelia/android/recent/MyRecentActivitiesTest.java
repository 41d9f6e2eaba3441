package com.telmelia.android.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.activities.ActivityNavigator;
import com.telmelia.android.activities.JS;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.models.RecentSearchesModel;
import com.telmelia.android.models.TemplateProfile;
import com.telmelia.android.models.TemplateSearchResult;
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;
import com.telmelia.android.activities.Screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Recent activity, opened as home opens it (MyRecentActivities.start, first tab): a search the member ran before
 * is listed, and tapping it runs it again and opens its results.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRecentActivitiesTest {

    @Test
    public void aRecentSearchIsReplayed() throws Exception {
        Screens.logIn("AR1001");
        RecentSearchesModel recent = new RecentSearchesModel();
        recent.searchID = "lage=28&hage=35&religion=1&location=DE00"; // the query the results screen keeps
        recent.searchString = "28 to 35, Hindu, New Delhi";
        JS.getInstance().getFactory().getRecentHistoryStore().saveRecentSearches(recent);
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyRecentActivities.Companion.start(host, 0);
        MyRecentActivities screen = Robolectric.buildActivity(MyRecentActivities.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.ll_container).performClick();
        Intent results = null;
        long deadline = System.currentTimeMillis() + 30_000;
        while (results == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            results = shadowOf(app).getNextStartedActivity();
            if (results == null) Thread.sleep(50);
        }

        assertNotNull("the recent search opened no results", results);
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        List<String> names = new ArrayList<>();
        for (TemplateProfile p : ((TemplateSearchResult) results.getSerializableExtra("key_data")).profiles) {
            names.add(p.userName);
        }
        assertEquals(Collections.singletonList("RG1006"), names); // the seed's one Hindu man of 28-35 in New Delhi
    }

    @Test
    public void aProfileSeenInDetailIsListedAsRecentlyViewed() throws Exception {
        Screens.logIn("AR1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.Companion.openSearchResults(host, 1);
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Listings.shownUsernames(results);
        ContactScreens.scrollTo(results, "VK1002");
        ContactScreens.row(results.getWindow().getDecorView(), "VK1002").findViewById(R.id.iv_profile_photo).performClick();
        ProfileDetailsActivity detail = Robolectric.buildActivity(ProfileDetailsActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        Screens.waitFor(ContactScreens.laidOut(detail, () -> ContactScreens.texts(detail.getWindow().getDecorView())
                .contains("This member sent you an interest")));

        MyRecentActivities.Companion.start(host, 1);
        MyRecentActivities screen = Robolectric.buildActivity(MyRecentActivities.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        Screens.waitFor(ContactScreens.laidOut(screen, () -> ContactScreens.texts(screen.getWindow().getDecorView())
                .contains("VK1002")));
    }
}
