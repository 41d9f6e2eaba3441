package com.telmelia.android.searchresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.searchresult.chicklets.ui.upgrade.BottomSheetUpgradeLayerFragment;

import com.telmelia.android.activities.ActivityNavigator;
import com.telmelia.android.edit.myprofile.MyProfileActivityTest;
import com.telmelia.android.activities.NewMatchesPhotoRequestsActivity;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.bellnotifications.BellNotificationActivity;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.models.PhotoRequestsTuple;
import com.telmelia.android.models.TemplateProfile;
import com.telmelia.android.myjs.MyJsActivity;
import com.telmelia.android.recyclerviewimpl.HeaderFooterAdapter;
import com.telmelia.android.settings.Drawer;
import com.telmelia.android.splash.SplashActivity;
import com.telmelia.stubserver.ProfileEndpoints;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Partner matches, opened as the app opens a match list (ActivityNavigator.openSearchResults): the results
 * screen shows the members of the replacement server who meet the logged-in member's partner preference.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @Test
    public void partnerMatchesShowTheMembersWhoMeetThePreference() throws Exception {
        // AR1001 (F) wants 27-32, religion 1, caste 2 or 3, mother tongue 10 (profile.json): VK1002 and RG1006.
        Screens.logIn("AR1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.Companion.openSearchResults(host, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());

        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();

        assertEquals(new HashSet<>(Arrays.asList("VK1002", "RG1006")), new HashSet<>(Listings.shownUsernames(results)));
    }

    /** The quick chip of the label on the results, or null. */
    private static View chip(View view, String label) {
        if (view instanceof TextView && view.getId() == R.id.tv_chicklet_tittle
                && label.contentEquals(((TextView) view).getText())) return (View) view.getParent();
        if (!(view instanceof android.view.ViewGroup)) return null;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = chip(group.getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean scrollChips(View root) {
        View chips = root.findViewById(R.id.chickletsRecyclerView);
        if (chips != null) chips.scrollBy(1080, 0);
        return false;
    }

    @Test
    public void aQuickChipRunsTheSearchAgainWithItsFilter() throws Exception {
        Screens.logIn("AR1001");
        SearchResultActivity results = Listings.openSearchResults(1);
        assertEquals(2, Listings.shownUsernames(results).size());
        View root = results.getWindow().getDecorView();
        View[] withPhoto = new View[1];
        // the chips row scrolls sideways, a chip a screen wide
        Screens.waitFor(ContactScreens.laidOut(results, () -> (withPhoto[0] = chip(root, "With photo")) != null
                || scrollChips(root)));

        withPhoto[0].performClick();

        // of VK1002 and RG1006 only VK1002 has a photo (seed.json)
        List<String> shown = new ArrayList<>();
        Screens.waitFor(ContactScreens.laidOut(results, () -> {
            try {
                shown.clear();
                shown.addAll(Listings.shownUsernames(results));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return shown.equals(List.of("VK1002"));
        }));
    }

    /** A finger drawn up the list and lifted off: the list drags, then rests. */
    private static void drag(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 900, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, 700, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_CANCEL, 500, 700, 0));
    }

    @Test
    @Config(qualifiers = "w1080dp-h3000dp") // a screen that shows the first card whole
    public void cardsSeenOnTheMatchesHomeOpensAreRecordedAsImpressions() throws Exception {
        Screens.logIn("AR1001");
        MyJsActivity home = Home.open();
        Screens.waitFor(() -> Home.section(home, "Your matches") != null);
        Home.section(home, "Your matches").findViewById(R.id.tv_view_all).performClick();
        Screens.waitFor(() -> true);
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
                Home.nextStarted(SearchResultActivity.class)).setup().get();
        assertEquals(2, Listings.shownUsernames(results).size());
        View list = results.findViewById(R.id.rv_endless_search_results);

        drag(list); // at rest the cards on screen start to count
        Thread.sleep(4100);
        drag(list); // the next drag hands on the cards seen for 4 s

        String rg1006 = ProfileEndpoints.checksum("1006"); // the first card, whole on screen
        Screens.waitFor(() -> !TestServer.store().where("impressions", o -> "/impression/track".equals(
                o.get("path").getAsString()) && o.get("profiles").toString().contains(rg1006)).isEmpty());
    }

    @Test
    public void aLockedChipOffersAnUnpaidMemberTheLowestPlan() throws Exception {
        Screens.logIn("AR1001"); // unpaid: "Verified" is a paid chip
        SearchResultActivity results = Listings.openSearchResults(1);
        assertEquals(2, Listings.shownUsernames(results).size());
        View root = results.getWindow().getDecorView();
        View[] verified = new View[1];
        Screens.waitFor(ContactScreens.laidOut(results, () -> (verified[0] = chip(root, "Verified")) != null
                || scrollChips(root)));

        verified[0].performClick();

        // the sheet shows the cheapest plan of search.json (Gold, 20% off)
        Fragment[] sheet = new Fragment[1];
        Screens.waitFor(ContactScreens.laidOut(results, () -> (sheet[0] = upgradeSheet(results.getSupportFragmentManager())) != null
                && sheet[0].getView() != null && ContactScreens.texts(sheet[0].getView()).contains("20% off")));
    }

    private static Fragment upgradeSheet(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof BottomSheetUpgradeLayerFragment) return f;
            Fragment inner = upgradeSheet(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void theListLoadsTheNextPageAsItIsScrolled() throws Exception {
        TestServer.store().table("searchSettings").addProperty("pageSize", 1); // AR1001's two matches, a page each
        Screens.logIn("AR1001");
        SearchResultActivity results = Listings.openSearchResults(1);
        Listings.shownUsernames(results);
        RecyclerView list = results.findViewById(R.id.rv_endless_search_results);

        Screens.waitFor(ContactScreens.laidOut(results, () -> {
            drag(list);
            long shown = ((HeaderFooterAdapter<?>) list.getAdapter()).getItemList().stream()
                    .filter(item -> item instanceof TemplateProfile).count();
            return shown == 2;
        }));
    }

    @Test
    public void theMatchAlertsRatingRowStoresTheStars() throws Exception {
        Screens.logIn("AR1001");
        SearchResultActivity results = Listings.openSearchResults(6);
        Listings.shownUsernames(results);
        RecyclerView list = results.findViewById(R.id.rv_endless_search_results);
        View[] row = new View[1];
        Screens.waitFor(ContactScreens.laidOut(results, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.ratingBar) != null) row[0] = list.getChildAt(i);
            }
            if (row[0] == null) list.scrollBy(0, 300);
            return row[0] != null;
        }));

        ((RatingBar) row[0].findViewById(R.id.ratingBar)).setRating(4);
        row[0].findViewById(R.id.btn_submit).performClick();

        Screens.waitFor(() -> !TestServer.store().where("matchRatings", o -> "1001".equals(o.get("profileid").getAsString())
                && "4".equals(o.get("star").getAsString())).isEmpty());
    }

    @Test
    public void cardsShowTheVerifiedAndAlbumBadgesAndAMemberWithoutAVideoIsAskedToAddOne() throws Exception {
        TestServer.store().member("1006").addProperty("profileVerified", "Y"); // as the verification layer stores it
        Screens.logIn("AR1001"); // no video of her own (search.json)
        SearchResultActivity results = Listings.openSearchResults(1);
        View root = results.getWindow().getDecorView();
        Screens.waitFor(ContactScreens.laidOut(results, () -> ContactScreens.row(root, "VK1002") != null
                && ContactScreens.row(root, "RG1006") != null));

        // VK1002 has one photo and is not verified; RG1006 has no photo and is verified
        View vikram = ContactScreens.row(root, "VK1002");
        View rahul = ContactScreens.row(root, "RG1006");
        assertEquals(View.VISIBLE, vikram.findViewById(R.id.album_count_view).getVisibility());
        assertEquals(View.GONE, vikram.findViewById(R.id.verified_count_view).getVisibility());
        assertEquals(View.GONE, rahul.findViewById(R.id.album_count_view).getVisibility());
        assertEquals(View.VISIBLE, rahul.findViewById(R.id.verified_count_view).getVisibility());
        RecyclerView list = results.findViewById(R.id.rv_endless_search_results);
        Screens.waitFor(ContactScreens.laidOut(results, () -> {
            boolean shown = root.findViewById(R.id.tvAddVideoProfile) != null;
            list.scrollBy(0, 300);
            return shown;
        }));
    }

    /**
     * AR1001's matches: VK1002's card shows his photo with no button; RG1006 has no photo and she asks for it from
     * his card, which then reads "Photo requested" and takes no taps. RG1006 finds her among his photo requests
     * (the bell's photo requests).
     */
    @Test
    public void aCardWithNoPhotoAsksForItAndTheMemberFindsTheAskerAmongHisPhotoRequests() throws Exception {
        Screens.logIn("AR1001");
        SearchResultActivity results = Listings.openSearchResults(1);
        View root = results.getWindow().getDecorView();
        Screens.waitFor(ContactScreens.laidOut(results, () -> ContactScreens.row(root, "VK1002") != null
                && ContactScreens.row(root, "RG1006") != null));
        assertEquals(View.GONE, ContactScreens.row(root, "VK1002").findViewById(R.id.bt_request_photo).getVisibility());
        TextView ask = ContactScreens.row(root, "RG1006").findViewById(R.id.bt_request_photo);
        assertEquals(View.VISIBLE, ask.getVisibility());
        assertEquals("Request photo", ask.getText().toString());
        ask.performClick();
        TextView[] asked = new TextView[1];
        Screens.waitFor(ContactScreens.laidOut(results, () -> "Photo requested".contentEquals((asked[0] =
                ContactScreens.row(root, "RG1006").findViewById(R.id.bt_request_photo)).getText())));
        assertFalse(asked[0].isClickable());

        Screens.logIn("RG1006");
        Drawer.pushed("37", SplashActivity.class); // the bell's push: the splash hands it on to home, home to the bell
        Drawer.started(MyJsActivity.class);
        Drawer.started(BellNotificationActivity.class).findViewById(R.id.ctv_photo_requests).performClick();
        NewMatchesPhotoRequestsActivity requests = Drawer.started(NewMatchesPhotoRequestsActivity.class);
        ListView list = requests.findViewById(R.id.lvNewMatches);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(ProfileEndpoints.checksum("1001"), ((PhotoRequestsTuple) list.getAdapter().getItem(0)).otheruserprofileChecksum);
    }

    @Test
    public void newRecommendationsListTheMatchesNotYetOpened() throws Exception {
        // AR1001's matches are VK1002 (who also sent her an interest, seed.json) and RG1006; she has opened VK1002's profile
        TestServer.store().insert("profileViews", com.telmelia.stubserver.Json.obj("viewer", "1001", "profile", "1002",
                "time", "2026-12-12 21:00:00"));
        Screens.logIn("AR1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.Companion.openSearchResultsTracked60(host, null, null, null);
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        assertEquals(List.of("RG1006"), Listings.shownUsernames(results));
    }

    /** The send-interest button of the screen's featured card, once the card is drawn. */
    private static TextView featuredSendInterest(SearchResultActivity screen) throws InterruptedException {
        Listings.shownUsernames(screen);
        RecyclerView list = screen.findViewById(R.id.rv_endless_search_results);
        Screens.waitFor(ContactScreens.laidOut(screen, () -> MyProfileActivityTest.card(list, ProfileTupleViewHolder.class) != null));
        return MyProfileActivityTest.card(list, ProfileTupleViewHolder.class).findViewById(R.id.tv_send_interest);
    }

    /**
     * A paid member a list finds is featured above it: VK1002's partner matches feature AR1001, and just joined,
     * opened over them, SF1003. An interest sent from SF1003's card marks her card alone.
     */
    @Test
    public void anInterestFromAFeaturedCardMarksThatCardAlone() throws Exception {
        TestServer.store().member("1001").addProperty("subscription", "P"); // as a payment stores it
        Screens.logIn("VK1002");
        ActivityController<SearchResultActivity> matches = Listings.searchResults(1);
        TextView matchesCard = featuredSendInterest(matches.get());
        matches.pause().stop();
        SearchResultActivity justJoined = Listings.openSearchResults(2);
        TextView justJoinedCard = featuredSendInterest(justJoined);

        Screens.tap(justJoinedCard);

        Screens.waitFor(() -> "Interest sent".contentEquals(justJoinedCard.getText()));
        assertNotEquals("Interest sent", matchesCard.getText().toString());
        assertTrue(matchesCard.isClickable());
    }
}
