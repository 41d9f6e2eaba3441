package com.telmelia.android.edit.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telmelia.android.activities.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.activities.JS;
import com.telmelia.android.cal.ProfileVerificationCalActivityTest;
import com.telmelia.android.cal.profileverification.ProfileVerificationCalActivity;
import com.telmelia.android.edit.editprofile.EditProfileActivity;
import com.telmelia.android.edit.myprofile.editfragment.AboutMeFragment;
import com.telmelia.android.edit.myprofile.editfragment.EditProfileFragment;
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeBasicDetailViewHolder;
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeCareerViewHolder;
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeCriticalFieldViewHolder;
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeDetailViewHolder;
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeFamilyViewHolder;
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeKundliViewHolder;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;


/**
 * My profile for the logged-in member AR1001 of the replacement server: both tabs are filled from the profile
 * that the server holds (editprofile, sectionFlag all).
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    @Test
    public void bothTabsShowTheStoredProfile() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        JsonObject dpp = new JsonObject();
        dpp.addProperty("P_AGE", "28,33");
        member.add("dpp", dpp);
        MyProfileActivity screen = open();

        RecyclerView aboutMe = list(screen, AboutMeFragment.class);
        waitFor(() -> hasText(laidOut(aboutMe), "I teach mathematics and like long walks."));
        RecyclerView lookingFor = list(screen, EditProfileFragment.class);
        waitFor(() -> hasText(laidOut(lookingFor), "28 - 33"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cl_parent).getVisibility());
    }

    @Test
    public void theAboutMeCardsShowTheCriticalCareerAndFamilyFields() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        member.addProperty("ancestral_origin", "Jaipur");
        MyProfileActivity screen = open();

        RecyclerView aboutMe = list(screen, AboutMeFragment.class);
        waitFor(() -> card(laidOut(aboutMe), AboutMeFamilyViewHolder.class) != null);
        View critical = card(aboutMe, AboutMeCriticalFieldViewHolder.class);
        assertTrue(hasText(critical, "14th Mar 1998") && hasText(critical, "Never married"));
        assertTrue(hasText(card(aboutMe, AboutMeCareerViewHolder.class), "Software professional"));
        assertTrue(hasText(card(aboutMe, AboutMeFamilyViewHolder.class), "Jaipur"));
    }

    /** A divorced member's answer to "Have children" stands in the children row of the About Me card, not in another. */
    @Test
    public void theAboutMeCardShowsHaveChildrenInItsOwnRow() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        member.addProperty("maritalStatus", "D");
        member.addProperty("haveChild", "YT");
        MyProfileActivity screen = open();

        RecyclerView aboutMe = list(screen, AboutMeFragment.class);
        View[] detail = new View[1];
        waitFor(() -> (detail[0] = card(laidOut(aboutMe), AboutMeDetailViewHolder.class)) != null);
        assertTrue(hasText(detail[0].findViewById(R.id.sl_have_children), "YT"));
        assertFalse(hasText(detail[0].findViewById(R.id.sl_appearance), "YT"));
    }

    /** A Hindu member (religion 1, as the log-in stores it) gets the kundali card and her gothra on the family card. */
    @Test
    public void theMembersReligionAddsTheKundaliCardAndTheGothra() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        member.addProperty("gothra", "Kashyap");
        member.addProperty("astro_place_birth", "Jaipur");
        JS.getInstance().getFactory().getUserSessionStore().setReligion(member.get("religion").getAsString());
        MyProfileActivity screen = open();

        RecyclerView aboutMe = list(screen, AboutMeFragment.class);
        waitFor(() -> card(laidOut(aboutMe), AboutMeFamilyViewHolder.class) != null);
        assertTrue(hasText(card(aboutMe, AboutMeFamilyViewHolder.class), "Kashyap"));
        assertTrue(hasText(card(aboutMe, AboutMeKundliViewHolder.class), "Jaipur"));
    }

    /** Opening My profile hands the member's name and email to the support chat (edit/core/FreshchatHelper). */
    @Test
    public void myProfileHandsTheMemberToTheSupportChat() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        MyProfileActivity screen = open();

        RecyclerView aboutMe = list(screen, AboutMeFragment.class);
        waitFor(() -> hasText(laidOut(aboutMe), "I teach mathematics and like long walks."));
        FreshchatUser user = Freshchat.getInstance(screen).getUser();
        assertEquals(member.get("name").getAsString(), user.getFirstName());
        assertEquals(member.get("email").getAsString(), user.getEmail());
    }

    /** AR1001 verifies with a PAN card from My profile's "Get verified": My profile opened again shows her verified. */
    @Test
    public void aMemberWhoVerifiesIsShownAsVerified() throws Exception {
        Screens.logIn("AR1001");
        ProfileVerificationCalActivity verify = ProfileVerificationCalActivityTest.openFromTheProfilePage();
        waitFor(() -> verify.findViewById(R.id.rlIntroView) != null
                && verify.findViewById(R.id.rlIntroView).getVisibility() == View.VISIBLE);
        verify.findViewById(R.id.rdbPan).performClick();
        ((EditText) verify.findViewById(R.id.et_id_num)).setText("ABCDE1234F");
        verify.findViewById(R.id.btnContinue).performClick();
        waitFor(() -> verify.findViewById(R.id.rlSuccessView).getVisibility() == View.VISIBLE);

        RecyclerView aboutMe = list(open(), AboutMeFragment.class);
        View[] basic = new View[1];
        waitFor(() -> (basic[0] = card(laidOut(aboutMe), AboutMeBasicDetailViewHolder.class)) != null);
        assertEquals(View.VISIBLE, basic[0].findViewById(R.id.ic_verified).getVisibility());
        assertEquals(View.GONE, basic[0].findViewById(R.id.tv_not_verified).getVisibility());
    }

    /**
     * On a phone, a touch on the basic details card (on its title, which the card's own tap target lies under) opens
     * its editor, whose form scrolls its last rows into the screen: "Verify now" at its foot, touched
     * there, opens the verification.
     */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void aTouchOnTheBasicDetailsCardOpensItsEditor() throws Exception {
        Screens.logIn("AR1001");
        MyProfileActivity screen = open();
        RecyclerView aboutMe = list(screen, AboutMeFragment.class);
        View[] basic = new View[1];
        waitFor(() -> (basic[0] = card(framed(aboutMe), AboutMeBasicDetailViewHolder.class)) != null);

        Screens.tap(basic[0].findViewById(R.id.tv_edit_section_header));
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the touch opened no editor", opened);
        assertEquals(EditProfileActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("Basic Details", opened.intent.getStringExtra("KEY_DATA_EDIT_SUB_SECTION"));

        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, opened.intent).setup().visible().get();
        TextView verifyNow = edit.findViewById(R.id.nextarrow);
        waitFor(() -> "Verify now".contentEquals(verifyNow.getText()));
        ((ScrollView) edit.findViewById(R.id.scrollView)).fullScroll(View.FOCUS_DOWN);
        framed(verifyNow);
        Screens.tap(verifyNow);
        assertEquals(ProfileVerificationCalActivity.class.getName(),
                shadowOf(edit).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** Lets the window draw its next frames (a scroll settles in them), as the screen's own layout places them. */
    private static <V extends View> V framed(V view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        return view;
    }

    /** The row of the holder's kind in the list, once bound. */
    public static View card(RecyclerView list, Class<? extends RecyclerView.ViewHolder> kind) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (kind.isInstance(list.getChildViewHolder(row))) return row;
        }
        return null;
    }

    /** My profile from the intent the app builds for it (about-me tab, no landing section). */
    public static MyProfileActivity open() {
        Intent intent = MyProfileActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 0, 0, -1);
        // The server answers once the first frame has laid out the tabs' pages, as over a real network: its
        // handlers wait for the store while the test holds it.
        synchronized (TestServer.store()) {
            return Robolectric.buildActivity(MyProfileActivity.class, intent).setup().visible().get();
        }
    }

    /** The section list of the tab's fragment. */
    public static RecyclerView list(MyProfileActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.requireView().findViewById(R.id.editRecyclerVeiw);
        }
        throw new AssertionError("no " + tab.getSimpleName() + " on My profile");
    }

    /** Lays every row of the list out, so that each section's card can be read and tapped. */
    public static RecyclerView laidOut(RecyclerView list) {
        // the screens post their list refreshes with a delay: the main looper's clock moves on as time passes
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        return list;
    }

    /** Taps the view of the id in the list's rows; returns the intent of the screen it opened. */
    public static Intent tap(Activity screen, RecyclerView list, int id) {
        View view = find(laidOut(list), id);
        assertNotNull("no view " + id + " in the list", view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the tap opened no screen", next);
        return next.intent;
    }

    public static View find(View view, int id) {
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static boolean hasText(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
