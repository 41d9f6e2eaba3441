package com.telmelia.android.edit.editprofile;

import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.hasText;
import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.laidOut;
import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.list;
import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telmelia.android.activities.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;


import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.edit.CommonAboutMeActivity;
import com.telmelia.android.edit.myprofile.MyProfileActivity;
import com.telmelia.android.edit.myprofile.MyProfileActivityTest;
import com.telmelia.android.edit.myprofile.editfragment.AboutMeFragment;
import com.telmelia.android.registration.regnew.help.RegistrationHelpActivity;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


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
