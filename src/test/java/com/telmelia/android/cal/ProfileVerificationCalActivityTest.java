/*
 * Both tests reach profile verification the way a member does, from the about-me card on her
 * profile page. openFromTheProfilePage opens that page, waits for the basic-detail card, fires the
 * clickable span in its not-verified text and builds the activity that click started. The first
 * test picks the PAN option, checks the name prefilled from the member and enters an ID number. It
 * then continues until the success view shows and reads the server record. The second raises the
 * member's stored attempt count before opening and expects a list dialog stating the limit.
 */
package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.cal.profileverification.ProfileVerificationCalActivity;
import com.telmelia.android.dialog.ListDialog;
import com.telmelia.android.edit.myprofile.MyProfileActivity;
import com.telmelia.android.edit.myprofile.MyProfileActivityTest;
import com.telmelia.android.edit.myprofile.editfragment.AboutMeFragment;
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeBasicDetailViewHolder;
import com.telmelia.android.myjs.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * Profile verification as the member's profile page starts it ("get verified" on the about-me card, no layer in
 * hand): the layer is fetched from the server, a PAN card under the member's own name verifies the profile and shows
 * the success view; a member whose attempts are used up is told so in place of the form.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileVerificationCalActivityTest {

    @Test
    public void aPanCardUnderTheMembersNameVerifiesTheProfile() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        ProfileVerificationCalActivity screen = openFromTheProfilePage();
        // The intro view may be absent until the fetched layer is applied, so the wait checks that
        // it exists before reading its visibility.
        Screens.waitFor(() -> screen.findViewById(R.id.rlIntroView) != null
                && screen.findViewById(R.id.rlIntroView).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.rdbPan).performClick();
        // Picking PAN fills the full-name field from the logged-in member, so the expected text is
        // AR1001's seeded name and nothing is typed into it.
        assertEquals("Asha Rao", ((EditText) screen.findViewById(R.id.et_full_name)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_id_num)).setText("ABCDE1234F");
        screen.findViewById(R.id.btnContinue).performClick();
        // Continue sends the form to the server, so the success view appears only later and is
        // waited for rather than asserted at once.
        Screens.waitFor(() -> screen.findViewById(R.id.rlSuccessView).getVisibility() == View.VISIBLE);

        assertEquals("Profile verified", ((TextView) screen.findViewById(R.id.tvTitleSuccess)).getText().toString());
        assertEquals("Y", member.get("profileVerified").getAsString());
        // A single submit must leave the attempt count at exactly 1, so each try is counted once
        // on the server.
        assertTrue(member.get("verificationAttempts").getAsInt() == 1);
    }

    @Test
    public void usedUpAttemptsShowTheLimitInsteadOfTheForm() throws Exception {
        // The count is set on the member record before the page opens, so the layer fetched
        // afterwards already sees all 3 attempts used; the expected message repeats that 3.
        Screens.logIn("AR1001").addProperty("verificationAttempts", 3);
        openFromTheProfilePage();

        // The limit is shown as a ListDialog, and waiting for isShowing too avoids reading a
        // dialog that exists but is not yet on screen.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Home.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("You have used all 3 attempts to verify"));
    }

    /**
     * Public and static so that other tests can reach the verification screen by the same route.
     */
    public static ProfileVerificationCalActivity openFromTheProfilePage() throws Exception {
        MyProfileActivity profilePage = MyProfileActivityTest.open();
        RecyclerView aboutMe = MyProfileActivityTest.list(profilePage, AboutMeFragment.class);
        // A one-element array lets the polling lambda hand back the card it found, since a lambda
        // may only capture effectively final locals.
        View[] card = new View[1];
        Screens.waitFor(() -> (card[0] = MyProfileActivityTest.card(MyProfileActivityTest.laidOut(aboutMe),
                AboutMeBasicDetailViewHolder.class)) != null);
        TextView getVerified = card[0].findViewById(R.id.tv_not_verified);
        // "Get verified" is a ClickableSpan inside the TextView's text, not a click listener on
        // the view, so the first span's onClick is called directly with the TextView as its
        // widget.
        Spanned link = (Spanned) getVerified.getText();
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(getVerified);
        // Under Robolectric the profile page only records the started intent, and building the
        // activity from it runs the verification screen.
        return Robolectric.buildActivity(ProfileVerificationCalActivity.class,
                Shadows.shadowOf(profilePage).getNextStartedActivity()).setup().get();
    }
}
