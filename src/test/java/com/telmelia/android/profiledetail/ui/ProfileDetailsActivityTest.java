package com.telmelia.android.profiledetail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.viewpager.widget.ViewPager;

import com.telmelia.android.R;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A profile's detail, opened as a listing opens it (a tap on a result card's photo): the pager shows what the
 * replacement server holds for that member.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileDetailsActivityTest {

    @Test
    public void aResultCardsPhotoOpensTheMembersDetail() throws Exception {
        Screens.logIn("AR1001");
        SearchResultActivity results = Listings.openSearchResults(1);
        assertTrue(Listings.shownUsernames(results).contains("VK1002"));
        View root = results.getWindow().getDecorView();
        ContactScreens.scrollTo(results, "VK1002");

        ContactScreens.row(root, "VK1002").findViewById(R.id.iv_profile_photo).performClick();
        Intent intent = shadowOf(results).getNextStartedActivity();
        assertEquals(ProfileDetailsActivity.class.getName(), intent.getComponent().getClassName());
        ProfileDetailsActivity detail = Robolectric.buildActivity(ProfileDetailsActivity.class, intent).setup().get();

        // the pager opens at the tapped card, the second of the results, with VK1002's interest to her (seed i1)
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.view_pager)).getCurrentItem());
        Screens.waitFor(ContactScreens.laidOut(detail, () -> ContactScreens.texts(detail.getWindow().getDecorView())
                .contains("This member sent you an interest")));
    }
}
