package com.telmelia.android.profiledetail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.cal.ProfileVerificationCalActivityTest;
import com.telmelia.android.cal.profileverification.ProfileVerificationCalActivity;
import com.telmelia.android.edit.editprofile.EditProfileActivity;
import com.telmelia.android.edit.editprofile.EditProfileActivityTest;
import com.telmelia.android.myalbum.activities.MyAlbumActivityTest;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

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
        // the conversation starters name what the two hold alike (the seed's mother tongue first)
        assertTrue(ContactScreens.texts(detail.getWindow().getDecorView()).contains("1. You both speak Hindi"));
    }

    /**
     * SF1003 saves her family, belief and lifestyle pages through My profile and verifies her profile with a PAN card;
     * VK1002 opens her profile from his just-joined matches and reads them with her video and verified mark. Her
     * horoscope's birth details are made on the backend's horoscope page (a web page) and her video's upload is
     * DraftActivityTest's: the test stores both on the server.
     */
    @Test
    public void aMembersSavedDetailsVideoAndVerificationShowOnHerProfile() throws Exception {
        JsonObject sara = Screens.logIn("SF1003");
        EditProfileActivity family = EditProfileActivityTest.section(EditProfileActivityTest.myProfile(sara), R.id.cardViewFamily);
        EditProfileActivityTest.choose(family, R.id.fll_father_is, "Retired");
        EditProfileActivityTest.save(family);
        Screens.waitFor(family::isFinishing);
        EditProfileActivity belief = EditProfileActivityTest.section(EditProfileActivityTest.myProfile(sara), R.id.cardBeliefDetail);
        belief.findViewById(R.id.ll_baptised).findViewById(R.id.rb_yes).performClick();
        EditProfileActivityTest.save(belief);
        Screens.waitFor(belief::isFinishing);
        EditProfileActivity lifestyle = EditProfileActivityTest.section(EditProfileActivityTest.myProfile(sara), R.id.cardLifeStyle);
        EditProfileActivityTest.choose(lifestyle, R.id.fll_hobbies, "Cooking");
        EditProfileActivityTest.save(lifestyle);
        Screens.waitFor(lifestyle::isFinishing);
        ProfileVerificationCalActivity verify = ProfileVerificationCalActivityTest.openFromTheProfilePage();
        Screens.waitFor(() -> verify.findViewById(R.id.rlIntroView) != null
                && verify.findViewById(R.id.rlIntroView).getVisibility() == View.VISIBLE);
        verify.findViewById(R.id.rdbPan).performClick();
        ((EditText) verify.findViewById(R.id.et_id_num)).setText("ABCDE1234F");
        verify.findViewById(R.id.btnContinue).performClick();
        Screens.waitFor(() -> verify.findViewById(R.id.rlSuccessView).getVisibility() == View.VISIBLE);
        sara.addProperty("astro_place_birth", "Margao");
        sara.addProperty("astro_btime", "6:10 AM");
        MyAlbumActivityTest.storeVideo("1003", 79);

        Screens.logIn("VK1002");
        SearchResultActivity matches = Listings.openSearchResults(2);
        assertTrue(Listings.shownUsernames(matches).contains("SF1003"));
        // she is a paid member: featured above the list (held back from it, as he doesn't meet her preference)
        Screens.waitFor(ContactScreens.laidOut(matches, () -> matches.findViewById(R.id.myjs_image_user_tuple) != null));
        matches.findViewById(R.id.myjs_image_user_tuple).performClick();
        ProfileDetailsActivity detail = Robolectric.buildActivity(ProfileDetailsActivity.class,
                shadowOf(matches).getNextStartedActivity()).setup().get();
        View[] page = new View[1];
        Screens.waitFor(ContactScreens.laidOut(detail, () -> (page[0] = page(detail, "SF1003")) != null));
        assertEquals(View.VISIBLE, page[0].findViewById(R.id.tv_verified).getVisibility());
        assertEquals(View.VISIBLE, page[0].findViewById(R.id.video_count_view).getVisibility());

        // her sections, the whole list laid out at once: family, beliefs, lifestyle, kundali and the contact section
        RecyclerView sections = page[0].findViewById(R.id.rv_detail_list);
        List<String> expected = List.of("Retired", "Baptised: Yes", "Cooking", "Margao", "Get kundli", "Contact Sara directly");
        Screens.waitFor(() -> {
            sections.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
            sections.layout(0, 0, 1080, 30000);
            return ContactScreens.texts(sections).containsAll(expected);
        });
    }

    /**
     * AR1001 (Hindu) opens VK1002's page (Hindu, no horoscope) from her matches: his kundli section offers the horoscope
     * request; her tap stores it on the server, and the section then shows it as requested.
     */
    @Test
    public void aHinduMemberRequestsTheHoroscopeOfAHinduMemberWithNone() throws Exception {
        ProfileDetailsActivity detail = vikramsPageFromAshasMatches();
        RecyclerView[] page = new RecyclerView[1];
        Screens.waitFor(ContactScreens.laidOut(detail, () -> (page[0] = sections(detail, "VK1002")) != null
                && wholeList(page[0]).contains("Request horoscope")));
        RecyclerView sections = page[0];

        sections.findViewById(R.id.bt_request_horoscope).performClick();
        Screens.waitFor(() -> wholeList(sections).contains("Horoscope requested"));
        assertFalse(wholeList(sections).contains("Request horoscope"));
        assertFalse(TestServer.store().where("horoscopeRequests", r -> "1001".equals(r.get("by").getAsString())
                && "1002".equals(r.get("profile").getAsString())).isEmpty());
    }

    /** VK1002 saves a hobby through My profile; AR1001 opens his page from her matches and reads it in his lifestyle section's hobbies row. */
    @Test
    public void aMembersSavedHobbyShowsInHisLifestyleHobbiesRow() throws Exception {
        JsonObject vikram = Screens.logIn("VK1002");
        EditProfileActivity lifestyle = EditProfileActivityTest.section(EditProfileActivityTest.myProfile(vikram), R.id.cardLifeStyle);
        EditProfileActivityTest.choose(lifestyle, R.id.fll_hobbies, "Cooking");
        EditProfileActivityTest.save(lifestyle);
        Screens.waitFor(lifestyle::isFinishing);

        ProfileDetailsActivity detail = vikramsPageFromAshasMatches();
        RecyclerView[] page = new RecyclerView[1];
        Screens.waitFor(ContactScreens.laidOut(detail, () -> (page[0] = sections(detail, "VK1002")) != null
                && wholeList(page[0]).contains("Cooking")));
        View hobbies = page[0].findViewById(R.id.hobbies_view);
        assertEquals("Cooking", ((TextView) hobbies.findViewById(R.id.tv_description)).getText().toString());
    }

    /** On a phone's screen the page's header leaves its details list room: the list's first section shows below it. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void aMembersDetailsShowBelowHerPagesHeaderOnAPhone() throws Exception {
        ProfileDetailsActivity detail = vikramsPageFromAshasMatches();
        View window = detail.getWindow().getDecorView();
        RecyclerView sections = shownSections(detail, () -> {
            window.measure(View.MeasureSpec.makeMeasureSpec(411, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 411, 800);
        });
        assertTrue("details list " + sections.getWidth() + " x " + sections.getHeight(), sections.getHeight() > 0);
        View first = sections.getChildAt(0);
        assertEquals(0, sections.getChildAdapterPosition(first));
        int[] row = new int[2];
        int[] header = new int[2];
        first.getLocationInWindow(row);
        View appBar = ((View) sections.getParent().getParent()).findViewById(R.id.app_bar_layout);
        appBar.getLocationInWindow(header);
        assertTrue("first section at " + row[1] + ", header ends at " + (header[1] + appBar.getHeight()),
                row[1] >= header[1] + appBar.getHeight() && row[1] < 800 && first.getHeight() > 0);
        assertFalse(ContactScreens.texts(first).isEmpty());
    }

    /** On a smaller phone (Robolectric's default screen) the page's details list keeps room under the header and buttons. */
    @Test
    public void aMembersDetailsShowOnASmallerPhone() throws Exception {
        ProfileDetailsActivity detail = vikramsPageFromAshasMatches();
        RecyclerView sections = shownSections(detail, () -> { });
        assertTrue("details list " + sections.getWidth() + " x " + sections.getHeight(), sections.getHeight() > 0);
        assertTrue(sections.getChildCount() > 0 && sections.getChildAt(0).getHeight() > 0);
        assertFalse(ContactScreens.texts(sections.getChildAt(0)).isEmpty());
    }

    /** The details list of the pager's page in the window, once its sections are loaded (layOut lays the window out first). */
    private static RecyclerView shownSections(ProfileDetailsActivity detail, Runnable layOut) throws Exception {
        ViewPager pager = detail.findViewById(R.id.view_pager);
        RecyclerView[] shown = new RecyclerView[1];
        Screens.waitFor(() -> {
            layOut.run();
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown[0] = pager.getChildAt(i).findViewById(R.id.rv_detail_list);
            }
            return shown[0] != null && shown[0].getAdapter() != null && shown[0].getAdapter().getItemCount() > 2;
        });
        return shown[0];
    }

    /** AR1001 logs in and opens VK1002's page from her matches by his card's photo. */
    private static ProfileDetailsActivity vikramsPageFromAshasMatches() throws Exception {
        Screens.logIn("AR1001");
        SearchResultActivity matches = Listings.openSearchResults(1);
        ContactScreens.scrollTo(matches, "VK1002");
        ContactScreens.row(matches.getWindow().getDecorView(), "VK1002").findViewById(R.id.iv_profile_photo).performClick();
        ProfileDetailsActivity detail = Robolectric.buildActivity(ProfileDetailsActivity.class,
                shadowOf(matches).getNextStartedActivity()).setup().get();
        return detail;
    }

    /** The sections of the pager's page that shows the member (her about section names her user name), or null. */
    private static RecyclerView sections(ProfileDetailsActivity detail, String username) {
        ViewPager pager = detail.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView sections = pager.getChildAt(i).findViewById(R.id.rv_detail_list);
            for (String text : wholeList(sections)) {
                if (text.contains("(" + username + ")")) return sections;
            }
        }
        return null;
    }

    /** The texts shown in the page's sections, the whole list laid out at once. */
    private static List<String> wholeList(RecyclerView sections) {
        sections.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        sections.layout(0, 0, 1080, 30000);
        return ContactScreens.texts(sections);
    }

    /**
     * AR1001 opens RG1006's page (he has no photo) from her matches and asks for his photo; the button then reads
     * "Photo requested" in the greyed colour of a button with no action, also when she opens his page again. (The
     * page's app bar listener makes every shown photo button take taps; with no action a tap asks nothing.)
     */
    @Test
    public void aMemberWithNoPhotoIsAskedForItFromHisPage() throws Exception {
        Screens.logIn("AR1001");
        SearchResultActivity matches = Listings.openSearchResults(1);
        TextView ask = photoButton(matches, "RG1006", "Rahul Gupta");
        Screens.waitFor(() -> "Request photo".contentEquals(ask.getText()) && ask.getVisibility() == View.VISIBLE);
        int greyed = ContextCompat.getColor(ask.getContext(), R.color.color_font_body);
        assertNotEquals(greyed, ask.getCurrentTextColor());
        ask.performClick();
        Screens.waitFor(() -> "Photo requested".contentEquals(ask.getText()));
        assertEquals(greyed, ask.getCurrentTextColor());

        TextView again = photoButton(matches, "RG1006", "Rahul Gupta");
        Screens.waitFor(() -> "Photo requested".contentEquals(again.getText()) && again.getVisibility() == View.VISIBLE);
        assertEquals(greyed, again.getCurrentTextColor());
    }

    /** Opens the member's page from her card in the listing (a tap on its photo): the photo request button of the page that names her. */
    private static TextView photoButton(SearchResultActivity listing, String username, String name) throws Exception {
        ContactScreens.scrollTo(listing, username);
        ContactScreens.row(listing.getWindow().getDecorView(), username).findViewById(R.id.iv_profile_photo).performClick();
        ProfileDetailsActivity detail = Robolectric.buildActivity(ProfileDetailsActivity.class,
                shadowOf(listing).getNextStartedActivity()).setup().get();
        View[] page = new View[1];
        ViewPager pager = detail.findViewById(R.id.view_pager);
        Screens.waitFor(ContactScreens.laidOut(detail, () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (ContactScreens.texts(pager.getChildAt(i)).contains(name)) page[0] = pager.getChildAt(i);
            }
            return page[0] != null;
        }));
        return page[0].findViewById(R.id.btn_photo_error_message);
    }

    /** The pager's page that shows the member (her about section names her user name). */
    private static View page(ProfileDetailsActivity detail, String username) {
        ViewPager pager = detail.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            for (String text : ContactScreens.texts(pager.getChildAt(i))) {
                if (text.contains("(" + username + ")")) return pager.getChildAt(i);
            }
        }
        return null;
    }
}
