/*
 * Checks home (MyJsActivity) end to end against the test server's seeded members. Each test logs a
 * member in, opens home through Home.open, then waits with Screens.waitFor until the wanted row
 * shows, because home fills in after it opens. Rows are found through Home helpers, which scroll
 * each position into view, lay the list out and match by title, shown text or held view id.
 * Screens the app starts are only recorded, so tests take them with Home.nextStarted and check
 * their extras, building one only when its content matters. Server-side effects are read back from
 * TestServer's store tables.
 */
package com.telmelia.android.myjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;

import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.splash.SplashActivity;
import com.telmelia.android.cal.CasteNoBarCal;
import com.telmelia.android.cal.alternateContacts.AlternateContactDetailsActivity;
import com.telmelia.android.edit.myprofile.MyProfileActivity;
import com.telmelia.android.searchresult.inbox.InboxListingActivity;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;
import com.telmelia.android.searchform.SearchFormMaterialActivity;
import com.telmelia.android.settings.Drawer;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.myjs.widget.TitleRecyclerView;
import com.telmelia.android.ui.CountTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Home (MyJsActivity) as the app opens it after log-in, against the replacement server's seed: AR1001 (F) has
 * two partner matches (VK1002, RG1006), an interest waiting from VK1002 and a visit from VK1002; PS1005 has a
 * layer (id 21) waiting; IM1004 an action card (layer 13); RG1006 has no photo.
 */
@RunWith(RobolectricTestRunner.class)
public class MyJsActivityTest {

    @Test
    public void homeShowsTheSectionsTheServerComputesForTheMember() throws Exception {
        Screens.logIn("AR1001");
        MyJsActivity home = Home.open();

        // A one-element array because a lambda may only capture effectively final locals; the
        // waitFor condition stores the found row there for the asserts that follow.
        View[] matches = new View[1];
        // The wait ends only when the section exists and already lists Rahul Gupta, so the later
        // reads see a filled section rather than an empty one.
        Screens.waitFor(() -> (matches[0] = Home.section(home, "Your matches")) != null
                && Home.texts(matches[0]).contains("Rahul Gupta"));

        List<String> shown = Home.texts(matches[0]);
        assertTrue(shown.toString(), shown.contains("Vikram Kapoor"));
        // The section must list only the matches the server computes for this member, so another
        // seeded member's name must be absent.
        assertTrue(shown.toString(), !shown.contains("Sara Fernandes"));
        assertNotNull(Home.section(home, "Interests received"));
        assertNotNull(Home.section(home, "Profile visitors"));
    }

    @Test
    public void viewAllOpensTheListingTheSectionNames() throws Exception {
        Screens.logIn("AR1001");
        MyJsActivity home = Home.open();
        // Home.section scans the whole list on every call, so after this wait the matches row is
        // found again below wherever it sits.
        Screens.waitFor(() -> Home.section(home, "Interests received") != null);

        Home.section(home, "Your matches").findViewById(R.id.tv_view_all).performClick();
        Screens.waitFor(() -> true);
        // nextStarted drains the application's started-activity queue up to the first
        // SearchResultActivity, dropping any other intents it passes over.
        Intent search = Home.nextStarted(SearchResultActivity.class);
        assertNotNull("view all of the matches opened no search listing", search);
        // The listing is chosen both by SCREEN_TYPE and by the type entry of the serializable
        // params map; -1 as the default makes a missing extra fail.
        assertEquals(1, search.getIntExtra("SCREEN_TYPE", -1));
        assertEquals("matches", ((Map<?, ?>) search.getSerializableExtra("params")).get("type"));

        Home.section(home, "Interests received").findViewById(R.id.tv_view_all).performClick();
        Screens.waitFor(() -> true);
        Intent inbox = Home.nextStarted(InboxListingActivity.class);
        assertNotNull("view all of the interests opened no inbox", inbox);
        // The interests section opens the inbox, not the search listing, with its own SCREEN_TYPE.
        assertEquals(11, inbox.getIntExtra("SCREEN_TYPE", -1));
    }

    /** AR1001's curated row: just joined (the three men, newest first) opens the search's just joined listing. */
    @Test
    public void aCuratedRowShowsItsListingAndOpensIt() throws Exception {
        Screens.logIn("AR1001");
        MyJsActivity home = Home.open();
        View[] card = new View[1];
        // The row's text can show before its photos; waiting for children in circular_images makes
        // sure the image assert below is meaningful.
        Screens.waitFor(() -> (card[0] = Home.rowShowing(home, "Just joined")) != null
                && ((ViewGroup) card[0].findViewById(R.id.circular_images)).getChildCount() > 0);

        // Narrows to cv_root so the text list covers just the card.
        card[0] = card[0].findViewById(R.id.cv_root);
        List<String> shown = Home.texts(card[0]);
        // Home.texts walks visible TextViews depth-first in child order, so this fixes both the
        // texts and their order, and hidden texts are left out.
        assertEquals(Arrays.asList("Just joined", "The newest members", "3"), shown);
        ViewGroup photos = card[0].findViewById(R.id.circular_images);
        assertTrue(photos.getChildAt(0) instanceof ImageView && photos.getChildAt(1) instanceof ImageView);
        card[0].performClick();
        Screens.waitFor(() -> true);
        Intent search = Home.nextStarted(SearchResultActivity.class);
        assertEquals(2, search.getIntExtra("SCREEN_TYPE", -1));
        // The click opens the listing with SCREEN_TYPE 2 and justJoinedMatches set to "1" in the
        // params map.
        assertEquals("1", ((Map<?, ?>) search.getSerializableExtra("params")).get("justJoinedMatches"));
    }

    /** With a page of one, AR1001's two matches come as a paginated strip whose second page loads on scroll. */
    @Test
    public void aLongSectionLoadsItsNextPageOnScroll() throws Exception {
        // Set before log-in and before home opens, so the very first page served holds a single
        // match.
        TestServer.store().table("searchSettings").addProperty("pageSize", 1);
        Screens.logIn("AR1001");
        MyJsActivity home = Home.open();
        // The first page shows Vikram Kapoor; Rahul Gupta can then only arrive with the second
        // page.
        Screens.waitFor(() -> Home.section(home, "Your matches") != null && Home.texts(Home.section(home, "Your matches")).contains("Vikram Kapoor"));

        ((TitleRecyclerView) Home.section(home, "Your matches").findViewById(R.id.trv)).getRecyclerView().scrollBy(400, 0);
        // Waits for the second match after the strip's inner list is scrolled 400 px sideways,
        // which shows the scroll asked for the next page.
        Screens.waitFor(() -> Home.texts(Home.section(home, "Your matches")).contains("Rahul Gupta"));
    }

    /** The strips name their view-all, and a form search brings the recent searches section under its title. */
    @Test
    public void theStripsShowViewAllAndRecentSearchesItsTitle() throws Exception {
        Screens.logIn("AR1001");
        Screens.waitFor(() -> JS.getInstance().getFactory().getStaticDataRepository().isDataLoaded()); // the form's lists
        // The form opens through the drawer only after the static data repository reports loaded,
        // so its lists are filled.
        SearchFormMaterialActivity form = Drawer.open("Search", SearchFormMaterialActivity.class);
        // Gives background work a second, then runs whatever it posted to the main looper before
        // the search button is pressed.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btn_search).performClick();
        // The search must have run and listed VK1002, so home, opened only afterwards, has a
        // recent search to show.
        assertTrue(Listings.shownUsernames(Drawer.started(SearchResultActivity.class)).contains("VK1002"));

        MyJsActivity home = Home.open();
        View[] recent = new View[1];
        Screens.waitFor(() -> (recent[0] = Home.section(home, "Recent searches")) != null);
        assertTrue(Home.texts(recent[0]).toString(), Home.texts(recent[0]).contains("View all"));
        assertTrue(Home.texts(Home.section(home, "Your matches")).contains("View all"));
    }

    @Test
    public void theBellShowsEachCountUnderItsTitle() throws Exception {
        Screens.logIn("AR1001");
        MyJsActivity home = Home.open();
        View interests = home.findViewById(R.id.ctv_interests_received);
        // Waits for the header's interests count to read 1 before the bell is opened.
        Screens.waitFor(() -> Home.texts(interests).contains("1"));

        home.findViewById(R.id.headerLayoutBellNotif).performClick();

        // The bell click must make the notifications panel visible.
        ViewGroup bell = home.findViewById(R.id.ll_notifications);
        assertEquals(View.VISIBLE, bell.getVisibility());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bell.getChildCount(); i++) {
            // Only CountTextView children count, and each contributes the first visible text under
            // its tv_title; other children of the panel are skipped.
            if (bell.getChildAt(i) instanceof CountTextView) titles.add(Home.texts(bell.getChildAt(i).findViewById(R.id.tv_title)).get(0));
        }
        // The titles must come in this order.
        assertEquals(Arrays.asList("Just joined matches", "Interests received", "Filtered interests", "Accepted me",
                "They declined", "Photo requests"), titles);
        // The header view shows its count first, then its title.
        assertEquals(Arrays.asList("1", "Interests received"), Home.texts(interests));
    }

    /** The interests received detail card of VK1002 shows his mother tongue and his occupation on their lines. */
    @Test
    public void anInterestsCardShowsTheMotherTongueAndOccupationOnTheirLines() throws Exception {
        Screens.logIn("AR1001");
        MyJsActivity home = Home.open();
        View[] card = new View[1];
        Screens.waitFor(() -> (card[0] = Home.section(home, "Interests received")) != null
                && Home.texts(card[0]).contains("Vikram Kapoor"));

        // Each value sits alone in its own view, so an exact match checks that the two lines are
        // not mixed.
        assertEquals("Hindi", ((TextView) card[0].findViewById(R.id.tv_mother_tongue_location)).getText().toString());
        assertEquals("Software professional", ((TextView) card[0].findViewById(R.id.tv_occupation)).getText().toString());
    }

    @Test
    public void aLayerTheServerSendsOpensItsScreenByLayerId() throws Exception {
        // No home reference is kept: the layer screen is started by home itself, with no click,
        // and is checked only through its intent.
        Screens.logIn("PS1005");
        Home.open();

        Intent[] layer = new Intent[1];
        Screens.waitFor(() -> (layer[0] = Home.nextStarted(CasteNoBarCal.class)) != null);

        // The layer travels as a serializable CalResponseVO under intent_data_key; its id field is
        // named layedId.
        CalResponseVO sent = (CalResponseVO) layer[0].getSerializableExtra("intent_data_key");
        assertEquals("21", sent.layedId);
        assertEquals("Open to other castes?", sent.title);
    }

    /** An unpaid member's upgrade band: its first subtitle and its button show the words the server sends. */
    @Test
    public void anUnpaidMembersBandShowsItsSubtitleAndButtonWords() throws Exception {
        Screens.logIn("AR1001");
        MyJsActivity home = Home.open();

        View[] band = new View[1];
        // The band is found by its heading text; its subtitle and button are then read by id.
        Screens.waitFor(() -> (band[0] = Home.rowShowing(home, "Upgrade to contact your matches")) != null);

        assertEquals("See contact details and chat", ((TextView) band[0].findViewById(R.id.ocb_subtitle_first)).getText().toString());
        assertEquals("Upgrade", ((TextView) band[0].findViewById(R.id.ocb_cta)).getText().toString());
    }

    /** RG1006 has no photo: home's completion card offers the photo, and its tile opens My profile at the photos. */
    @Test
    public void theCompletionCardsTileOpensMyProfile() throws Exception {
        Screens.logIn("RG1006");
        MyJsActivity home = Home.open();

        View[] card = new View[1];
        Screens.waitFor(() -> (card[0] = Home.rowShowing(home, "Complete your profile")) != null);
        // The completion card must offer the photo, since this member has none.
        assertTrue(Home.texts(card[0]).toString(), Home.texts(card[0]).contains("Photo"));

        ((RecyclerView) card[0].findViewById(R.id.pct_item_recycler_view)).getChildAt(0).performClick();
        Intent[] profile = new Intent[1];
        Screens.waitFor(() -> (profile[0] = Home.nextStarted(MyProfileActivity.class)) != null);
        // The landingFromMyJs extra must be 0; the -1 default makes a missing extra fail.
        assertEquals(0, profile[0].getIntExtra("landingFromMyJs", -1));
    }

    /** IM1004's action card (layer 13): its button opens the layer, which shows its bottom heading; its cross takes it off home and the server records it. */
    @Test
    public void anActionCardOpensItsLayerAndItsCrossRemovesIt() throws Exception {
        Screens.logIn("IM1004");
        MyJsActivity home = Home.open();

        View[] card = new View[1];
        Screens.waitFor(() -> (card[0] = Home.rowShowing(home, "Add another way to reach you")) != null);
        // The card's button, not the card itself, starts the layer screen.
        card[0].findViewById(R.id.txv_btn).performClick();
        Intent[] layer = new Intent[1];
        Screens.waitFor(() -> (layer[0] = Home.nextStarted(AlternateContactDetailsActivity.class)) != null);
        assertEquals("13", ((CalResponseVO) layer[0].getSerializableExtra("intent_data_key")).layedId);
        // The screen is built from the started intent so its own bottom heading can be read.
        AlternateContactDetailsActivity screen = Robolectric.buildActivity(AlternateContactDetailsActivity.class, layer[0]).setup().get();
        assertEquals("You can change these later on My profile",
                ((TextView) screen.findViewById(R.id.tvEmailVerificationMsg)).getText().toString());

        card[0].findViewById(R.id.iv_cross).performClick();
        // The wait needs both effects: the row gone from home and exactly one dismissal stored by
        // the server.
        Screens.waitFor(() -> Home.rowShowing(home, "Add another way to reach you") == null
                && TestServer.store().rows("actionCardDismissals").size() == 1);
        // The server must also drop the member's card from the actionCards table.
        assertFalse(TestServer.store().table("actionCards").has("1004"));
    }

    /** The footer pages through the server's pages, each under its own tab. */
    @Test
    public void theFooterPages() throws Exception {
        Screens.logIn("AR1001");
        MyJsActivity home = Home.open();

        View[] footer = new View[1];
        Screens.waitFor(() -> (footer[0] = Home.rowHolding(home, R.id.vp_footer)) != null);
        TabLayout tabs = footer[0].findViewById(R.id.tab_footer);
        ViewPager pager = footer[0].findViewById(R.id.vp_footer);
        // The footer's tab count must equal the number of pages the server stores.
        JsonArray pages = TestServer.store().rows("footerPages");
        assertEquals(pages.size(), tabs.getTabCount());
        for (int i = 0; i < pages.size(); i++) {
            // Selecting tab i must move the pager to page i; the pager is then laid out so the
            // page's texts can be read.
            tabs.getTabAt(i).select();
            Screens.layOut(pager);
            assertEquals(i, pager.getCurrentItem());
            String title = pages.get(i).getAsJsonObject().get("title").getAsString();
            // Home.texts reads every attached page under the pager, so this checks the page title
            // is shown there, not that it is the only one.
            assertTrue(title, Home.texts(pager).contains(title));
        }
    }

    /** The launcher's soft update (a newer optional version): "Update now" opens home asking for Play Core's flexible update. */
    @Test
    public void theSoftUpdateOpensHomeWithTheFlexibleInAppUpdate() throws Exception {
        Screens.logInWithoutAStart("AR1001");
        // One above the app's own version, e.g. 40 gives "41"; stored as both the store version
        // and the optional-upgrade version, so the update is offered as optional.
        String newer = String.valueOf(JS.getInstance().getFactory().getAppHelper().getAppVersion() + 1);
        TestServer.store().table("appVersion").addProperty("playStoreVersion", newer);
        TestServer.store().table("appVersion").addProperty("optionalUpgradeVersion", newer);
        Application app = RuntimeEnvironment.getApplication();
        // Splash is built from the package's launch intent, as the launcher would start it.
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Waits until the newest dialog is the update AlertDialog; its positive button is then
        // clicked.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] home = new Intent[1];
        Screens.waitFor(() -> (home[0] = Home.nextStarted(MyJsActivity.class)) != null);

        // The app_update_type extra must be 0; the -1 default makes a missing extra fail.
        assertEquals(0, home[0].getIntExtra("app_update_type", -1));
        // Home built from that intent must not finish itself right away.
        assertFalse(Robolectric.buildActivity(MyJsActivity.class, home[0]).setup().get().isFinishing());
    }
}
