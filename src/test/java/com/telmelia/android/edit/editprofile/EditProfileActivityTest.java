package com.telmelia.android.edit.editprofile;

import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.hasText;
import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.laidOut;
import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.list;
import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telmelia.android.activities.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.cal.profileverification.ProfileVerificationCalActivity;
import com.telmelia.android.dialog.ListDialog;
import com.telmelia.android.edit.CommonAboutMeActivity;
import com.telmelia.android.edit.myprofile.MyProfileActivity;
import com.telmelia.android.edit.myprofile.MyProfileActivityTest;
import com.telmelia.android.edit.myprofile.editfragment.AboutMeFragment;
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeBeliefViewHolder;
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeContactDetailViewHolder;
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeEducationViewHolder;
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeFamilyViewHolder;
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeKundliViewHolder;
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeLifeStyleViewHolder;
import com.telmelia.android.edit.widget.FieldLabelLayout;
import com.telmelia.android.registration.regnew.help.RegistrationHelpActivity;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.settings.Drawer;
import com.telmelia.android.ui.InputFieldView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


/**
 * Editing My profile's sections for AR1001 of the replacement server: each edit screen is opened from its card on
 * My profile, as the member taps it, and saves through editsubmit or dppsubmit.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    private static final String ABOUT = "I teach mathematics at a school in Delhi, read history in the evenings "
            + "and walk in Lodhi garden every weekend morning.";

    @Test
    public void anAboutMeEditIsSavedOnTheServerAndShownOnMyProfile() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        MyProfileActivity myProfile = MyProfileActivityTest.open();
        Intent editIntent = openAboutMeSection(myProfile);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, editIntent).setup().visible().get();
        Intent writerIntent = openWriter(edit);
        CommonAboutMeActivity writer = Robolectric.buildActivity(CommonAboutMeActivity.class, writerIntent).setup().get();

        ((EditText) writer.findViewById(R.id.etAboutText)).setText(ABOUT);
        writer.findViewById(R.id.saveButton).performClick();
        shadowOf(edit).receiveResult(writerIntent, shadowOf(writer).getResultCode(), shadowOf(writer).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.saveButton).performClick();
        waitFor(edit::isFinishing);

        assertEquals(ABOUT, member.get("about").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(myProfile).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitFor(() -> hasText(laidOut(list(myProfile, AboutMeFragment.class)), ABOUT));
    }

    @Test
    public void theAboutMeWriterKeepsSaveOffBelowAHundredCharacters() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        MyProfileActivity myProfile = MyProfileActivityTest.open();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, openAboutMeSection(myProfile))
                .setup().visible().get();
        CommonAboutMeActivity writer = Robolectric.buildActivity(CommonAboutMeActivity.class, openWriter(edit)).setup().get();

        ((EditText) writer.findViewById(R.id.etAboutText)).setText("  I like   walks. ");

        assertFalse(writer.findViewById(R.id.saveButton).isEnabled());
        assertEquals("13 / 100", ((TextView) writer.findViewById(R.id.tv_character_count_view)).getText().toString());
        assertEquals("I teach mathematics and like long walks.", member.get("about").getAsString());
    }

    @Test
    public void theAboutMeWriterOpensTheWritingHelpCards() throws Exception {
        Screens.logIn("AR1001");
        MyProfileActivity myProfile = MyProfileActivityTest.open();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, openAboutMeSection(myProfile))
                .setup().visible().get();
        CommonAboutMeActivity writer = Robolectric.buildActivity(CommonAboutMeActivity.class, openWriter(edit))
                .setup().visible().get();

        assertTrue(shadowOf(writer).clickMenuItem(R.id.menu_item_about_yourself_help));
        Intent helpIntent = shadowOf(writer).getNextStartedActivity();
        assertEquals(RegistrationHelpActivity.class.getName(), helpIntent.getComponent().getClassName());
        RegistrationHelpActivity help = Robolectric.buildActivity(RegistrationHelpActivity.class, helpIntent)
                .setup().visible().get();
        ViewPager cards = help.findViewById(R.id.vp_help);
        assertEquals(7, cards.getAdapter().getCount());
        assertTrue(hasText(cards, help.getString(R.string.help1)));
    }

    /** The lifestyle card opens its section with the yes/no answers; "own a car" answered yes is stored. */
    @Test
    public void aLifestyleYesNoAnswerIsSavedOnTheServer() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        MyProfileActivity myProfile = MyProfileActivityTest.open();
        waitFor(() -> MyProfileActivityTest.find(laidOut(list(myProfile, AboutMeFragment.class)), R.id.cardLifeStyle) != null);
        Intent intent = tap(myProfile, list(myProfile, AboutMeFragment.class), R.id.cardLifeStyle);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        edit.findViewById(R.id.ll_own_car).findViewById(R.id.rb_yes).performClick();
        edit.findViewById(R.id.saveButton).performClick();
        waitFor(edit::isFinishing);

        assertEquals("Y", member.get("have_car").getAsString());
    }

    /**
     * Contact: an alternate mobile equal to the member's own is refused and nothing is sent; another one, typed after
     * the ISD that the member's country gives, with its owner chosen from the list, is saved and read back.
     */
    @Test
    public void anAlternateMobileIsRefusedWhenItIsTheMembersOwnAndSavedWithItsOwnerOtherwise() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        EditProfileActivity edit = section(myProfile(member), R.id.cardViewContact);
        EditText alternate = edit.findViewById(R.id.et_alternate_number);

        alternate.setText("9810000001");
        settle();
        save(edit);
        assertEquals(edit.getString(R.string.both_num_same), Screens.snackbarText(edit));
        assertFalse(edit.isFinishing());
        assertFalse(member.has("alt_mobile"));

        alternate.setText("9820000002");
        choose(edit, R.id.inf_alt_number_owner, "Parent");
        settle();
        save(edit);
        waitFor(edit::isFinishing);
        assertEquals("91,9820000002", member.get("alt_mobile").getAsString());
        assertTrue(hasText(readBack(member, AboutMeContactDetailViewHolder.class), "+91-9820000002"));
    }

    /** A Christian member's belief section: baptised and reads the Bible, saved and shown on the belief card. */
    @Test
    public void aChristianMembersBeliefAnswersAreSavedAndShownOnMyProfile() throws Exception {
        JsonObject member = Screens.logIn("SF1003");
        EditProfileActivity edit = section(myProfile(member), R.id.cardBeliefDetail);

        edit.findViewById(R.id.ll_baptised).findViewById(R.id.rb_yes).performClick();
        edit.findViewById(R.id.ll_bibble_everyday).findViewById(R.id.rb_yes).performClick();
        save(edit);
        waitFor(edit::isFinishing);

        assertEquals("Y", member.get("baptised").getAsString());
        assertEquals("Y", member.get("read_bible").getAsString());
        View card = readBack(member, AboutMeBeliefViewHolder.class);
        assertTrue(hasText(card, "Are you baptised?") && hasText(card, "Yes"));
    }

    /** A Sikh member's belief section (her religion set on the server): Amritdhari answered yes is saved. */
    @Test
    public void aSikhMembersAmritdhariAnswerIsSaved() throws Exception {
        TestServer.store().member("1001").addProperty("religion", 4);
        JsonObject member = Screens.logIn("AR1001");
        EditProfileActivity edit = section(myProfile(member), R.id.cardBeliefDetail);

        edit.findViewById(R.id.amritdhari_lay).findViewById(R.id.rb_yes).performClick();
        save(edit);
        waitFor(edit::isFinishing);

        assertEquals("Y", member.get("amritdhari").getAsString());
    }

    /** Family: the father's occupation and the native place chosen from the lists are named on the family card. */
    @Test
    public void familyAnswersChosenFromTheListsAreNamedOnMyProfile() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        EditProfileActivity edit = section(myProfile(member), R.id.cardViewFamily);

        choose(edit, R.id.fll_father_is, "Retired");
        choose(edit, R.id.fll_family_based_out_of_country, "India");
        choose(edit, R.id.fll_family_based_out_of_state, "Maharashtra");
        choose(edit, R.id.fll_family_based_out_of_city, "Mumbai");
        save(edit);
        waitFor(edit::isFinishing);

        assertEquals("3", member.get("family_back").getAsString());
        View card = readBack(member, AboutMeFamilyViewHolder.class);
        assertTrue(hasText(card, "Retired"));
        assertTrue(hasText(card, "Mumbai, Maharashtra"));
    }

    /** Family: the "Father is" field draws its label, the hint of the TextInputLayout that holds the field's text. */
    @Test
    public void theFamilyEditorsFatherIsFieldShowsItsLabel() throws Exception {
        EditProfileActivity edit = section(myProfile(Screens.logIn("AR1001")), R.id.cardViewFamily);
        FieldLabelLayout fatherIs = edit.findViewById(R.id.fll_father_is);
        TextInputLayout label = fatherIs.findViewById(R.id.textInputLayout);

        assertEquals("Father is", String.valueOf(label.getHint()));
        assertSame(fatherIs.getTextInputEditText(), label.getEditText());
    }

    /** Kundali: rashi, nakshatra and manglik chosen from the lists are named on the kundali card. */
    @Test
    public void kundaliAnswersChosenFromTheListsAreNamedOnMyProfile() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        EditProfileActivity edit = section(myProfile(member), R.id.cardKundliAstro);

        choose(edit, R.id.fll_moon_sign, "Mesh (Aries)");
        choose(edit, R.id.fll_nakshatra, "Ashwini");
        choose(edit, R.id.fll_manglik, "Non manglik");
        save(edit);
        waitFor(edit::isFinishing);

        assertEquals("1", member.get("rashi").getAsString());
        View card = readBack(member, AboutMeKundliViewHolder.class);
        assertTrue(hasText(card, "Mesh (Aries)") && hasText(card, "Ashwini") && hasText(card, "Non manglik"));
    }

    /**
     * Education: the post-graduation degree chosen from the degree list is named on the education card; on a phone
     * the editor scrolls its Save up into the screen, where a touch saves.
     */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void aDegreeChosenFromTheListIsNamedOnMyProfile() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        EditProfileActivity edit = section(myProfile(member), R.id.cardEducationDetail);

        assertEquals("Graduate", ((FieldLabelLayout) edit.findViewById(R.id.fll_higest_education)).getValueText());
        choose(edit, R.id.fll_pg_degree, "Post graduate");
        assertEquals("Post graduate", ((FieldLabelLayout) edit.findViewById(R.id.fll_pg_degree)).getValueText());
        ((ScrollView) edit.findViewById(R.id.scrollView)).fullScroll(View.FOCUS_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Screens.tap(edit.findViewById(R.id.saveButton));
        waitFor(edit::isFinishing);

        assertEquals("4", member.get("degree_pg").getAsString());
        assertTrue(hasText(readBack(member, AboutMeEducationViewHolder.class), "Post graduate"));
    }

    /** Lifestyle: the hobbies, interests and languages lists offer their rows; the chosen ones and music are named. */
    @Test
    public void lifestyleListsOfferHobbiesInterestsAndLanguagesAndTheChoicesAreNamed() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        EditProfileActivity edit = section(myProfile(member), R.id.cardLifeStyle);

        choose(edit, R.id.fll_hobbies, "Cooking");
        choose(edit, R.id.fll_interest, "Travel");
        choose(edit, R.id.fll_langauge_i_speak, "Hindi", "Tamil");
        choose(edit, R.id.fll_music, "Classical");
        save(edit);
        waitFor(edit::isFinishing);

        assertEquals("4", member.get("hobbies_hobby").getAsString());
        View card = readBack(member, AboutMeLifeStyleViewHolder.class);
        assertTrue(hasText(card, "Cooking") && hasText(card, "Travel") && hasText(card, "Classical"));
        assertTrue(hasText(card, "Tamil, Hindi") || hasText(card, "Hindi, Tamil"));
    }

    /** The basic details' edit screen of an unverified member shows the verification row; "Verify now" opens verification. */
    @Test
    public void anUnverifiedMemberReachesVerificationFromTheBasicDetails() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        EditProfileActivity edit = section(myProfile(member), R.id.cardBasicDetail);

        assertEquals(View.VISIBLE, edit.findViewById(R.id.rlAadhaarLayout).getVisibility());
        assertEquals(edit.getString(R.string.aadhar_not_verified),
                ((TextView) edit.findViewById(R.id.ev_verification)).getText().toString());
        TextView verifyNow = edit.findViewById(R.id.nextarrow);
        assertEquals("Verify now", verifyNow.getText().toString());
        verifyNow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(edit).getNextStartedActivityForResult().intent;
        ProfileVerificationCalActivity verify = Robolectric.buildActivity(ProfileVerificationCalActivity.class, next).setup().get();
        waitFor(() -> verify.findViewById(R.id.rlIntroView) != null
                && verify.findViewById(R.id.rlIntroView).getVisibility() == View.VISIBLE);
    }

    /**
     * Basic details: the height field shows the member's saved height; a touch on it opens the heights, and the one
     * picked shows in the field and is saved.
     */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void theBasicDetailsShowTheSavedHeightAndSaveAPickedOne() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        EditProfileActivity edit = section(myProfile(member), R.id.cardBasicDetail);
        InputFieldView height = edit.findViewById(R.id.inf_height);
        assertEquals("5' 2\"", String.valueOf(height.getText()));

        Screens.tap(height);
        pick("5' 4\"");
        assertEquals("5' 4\"", String.valueOf(height.getText()));
        // her seed has no state; in India Save asks for the state and the city
        choose(edit, R.id.inf_state, "Delhi");
        choose(edit, R.id.inf_city, "New Delhi");
        save(edit);
        waitFor(edit::isFinishing);

        assertEquals("64", member.get("height").getAsString());
    }

    /** Basic details: a one-word name asks for the first name and is not saved. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void theBasicDetailsRefuseAOneWordName() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        EditProfileActivity edit = section(myProfile(member), R.id.cardBasicDetail);
        ((EditText) edit.findViewById(R.id.et_full_name)).setText("Asha");
        choose(edit, R.id.inf_state, "Delhi");
        choose(edit, R.id.inf_city, "New Delhi");
        save(edit);

        assertEquals(edit.getString(R.string.provide_first_name), Screens.snackbarText(edit));
        assertFalse(edit.isFinishing());
        assertEquals("Asha Rao", member.get("name").getAsString());
    }

    /** My profile as the member reaches it: home's drawer, the row with the member's name. */
    public static MyProfileActivity myProfile(JsonObject member) throws Exception {
        return Drawer.open(member.get("username").getAsString(), MyProfileActivity.class);
    }

    /** The edit screen that the card of the id opens on My profile's first tab. */
    public static EditProfileActivity section(MyProfileActivity myProfile, int card) throws Exception {
        RecyclerView aboutMe = list(myProfile, AboutMeFragment.class);
        waitFor(() -> MyProfileActivityTest.find(laidOut(aboutMe), card) != null);
        Intent intent = tap(myProfile, aboutMe, card);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    /** Lets the section's lookups in the background hand their results to the main thread. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    public static void save(EditProfileActivity edit) {
        edit.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the list of the field, taps the rows of the labels and confirms a multiple choice. */
    public static void choose(EditProfileActivity edit, int field, String... labels) throws InterruptedException {
        edit.findViewById(field).performClick();
        pick(labels);
    }

    /** Taps the rows of the labels in the list that has opened and confirms a multiple choice. */
    private static void pick(String... labels) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing());
        ListDialog dialog = (ListDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.getRecyclerView();
        for (String label : labels) {
            View row = null;
            for (int i = 0; row == null && i < laidOut(rows).getChildCount(); i++) {
                if (hasText(rows.getChildAt(i), label)) row = rows.getChildAt(i);
            }
            assertNotNull("no row " + label + " in the list", row);
            row.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (dialog.isShowing() && dialog.getPositiveButton() != null) dialog.getPositiveButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.dismiss();
    }

    /** The card of the holder's kind on My profile, opened again from the drawer and loaded from the server. */
    private static View readBack(JsonObject member, Class<? extends RecyclerView.ViewHolder> kind) throws Exception {
        RecyclerView aboutMe = list(myProfile(member), AboutMeFragment.class);
        waitFor(() -> MyProfileActivityTest.card(laidOut(aboutMe), kind) != null);
        return MyProfileActivityTest.card(aboutMe, kind);
    }

    /** The "About me" card of My profile's first tab, once the profile has loaded. */
    private static Intent openAboutMeSection(MyProfileActivity myProfile) throws InterruptedException {
        waitFor(() -> hasText(laidOut(list(myProfile, AboutMeFragment.class)), "I teach mathematics"));
        Intent intent = tap(myProfile, list(myProfile, AboutMeFragment.class), R.id.cardAboutDetail);
        assertEquals(EditProfileActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The about-me text field of the edit screen opens the free-text writer. */
    private static Intent openWriter(EditProfileActivity edit) {
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.ll_about_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next = shadowOf(edit).getNextStartedActivityForResult();
        assertNotNull("the about-me field opened no writer", next);
        assertEquals(CommonAboutMeActivity.class.getName(), next.intent.getComponent().getClassName());
        return next.intent;
    }
}
