/*
 * Robolectric tests for editing a member's partner preference. Each test logs in AR1001 on the
 * test server, opens My profile, and taps a card to get the edit screen's intent. It then builds
 * that screen by hand and changes fields through list dialogs, spinners or suggestion rows. After
 * saving, it checks the codes stored under the member's "dpp" object. The helpers `openSection`,
 * `row` and `tap` find and click views by laying out `RecyclerView`s by hand, and the main looper
 * is idled after each click so that posted work runs before the next step.
 */
package com.telmelia.android.edit.lookingfor;

import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.card;
import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.hasText;
import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.laidOut;
import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telmelia.android.activities.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.chat.contactlisting.view.RealTimeChatContactActivityTest.Rows;
import com.telmelia.android.dialog.ListDialog;
import com.telmelia.android.edit.common.dppsuggestion.DppSuggestionAdapter;
import com.telmelia.android.edit.common.dppsuggestion.DppSuggestionModel;
import com.telmelia.android.edit.editprofile.EditProfileActivity;
import com.telmelia.android.edit.myprofile.MyProfileActivity;
import com.telmelia.android.edit.myprofile.MyProfileActivityTest;
import com.telmelia.android.edit.myprofile.editfragment.EditProfileFragment;
import com.telmelia.android.edit.myprofile.viewholder.dpp.LookingForEducationlViewHolder;
import com.telmelia.android.edit.myprofile.viewholder.dpp.LookingForLifeStyleViewHolder;
import com.telmelia.android.edit.myprofile.viewholder.dpp.LookingForReligionViewHolder;
import com.telmelia.android.edit.ui.EditDppMinMaxSpinner;
import com.telmelia.android.edit.widget.FieldLabelLayout;
import com.telmelia.android.ui.InputFieldView;
import com.telmelia.android.ui.TitleSpinner;
import com.telmelia.android.activities.Screens;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Partner preference ("Looking for") of AR1001 on the replacement server, edited from its card on My profile's
 * second tab and saved through dppsubmit.
 */
@RunWith(RobolectricTestRunner.class)
public class LookingForEditTest {

    @Test
    public void aPartnerPreferenceEditIsSavedOnTheServerAndShownOnMyProfile() throws Exception {
        // The member object returned here is read again after the save, so the asserts on its
        // "dpp" entry see what the save wrote.
        JsonObject member = Screens.logIn("AR1001");
        MyProfileActivity myProfile = MyProfileActivityTest.open();
        RecyclerView lookingFor = list(myProfile, EditProfileFragment.class);
        // `openSection` only returns the intent, because Robolectric records started activities
        // and does not launch them, so the edit screen is built from that intent on the next line.
        Intent started = openSection(myProfile, LookingForLifeStyleViewHolder.class);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, started).setup().visible().get();
        // Idling runs the posted setup work so the form's fields are bound before they are
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();

        // drinking habits: pick "No" and "Occasionally" in the list, then OK
        FieldLabelLayout drink = edit.findViewById(R.id.fll_looking_for_drinking_habit);
        drink.performClick();
        // The dialog is polled for rather than read at once, so an earlier or not yet shown dialog
        // is never cast and tapped.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing());
        ListDialog dialog = (ListDialog) ShadowDialog.getLatestDialog();
        tap(dialog, "No");
        tap(dialog, "Occasionally");
        dialog.getPositiveButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The field joins the chosen labels with a bare comma, in the order they were tapped.
        assertEquals("No,Occasionally", drink.getValueText());

        edit.findViewById(R.id.saveButton).performClick();
        waitFor(edit::isFinishing);
        // The save sends codes rather than labels, in the same order: "No,Occasionally" becomes
        // "N,O".
        assertEquals("N,O", member.getAsJsonObject("dpp").get("P_DRINK").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The result is passed back by hand, as Robolectric would not do it, so My profile reloads
        // as after a real return; without this the card would keep its old text.
        shadowOf(myProfile).receiveResult(started, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // The card joins the labels with ", ", unlike the field's bare comma.
        waitFor(() -> hasText(card(laidOut(lookingFor), LookingForLifeStyleViewHolder.class), "No, Occasionally"));
    }

    @Test
    public void aSuggestedReligionIsAddedToThePreferenceAndSaved() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        MyProfileActivity myProfile = MyProfileActivityTest.open();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                openSection(myProfile, LookingForReligionViewHolder.class)).setup().visible().get();

        // dppSuggestions: the religions that members of the other gender hold beyond the chosen Hindu
        View suggestions = edit.findViewById(R.id.religion_suggestion);
        // Suggestions arrive asynchronously, so the row is polled for before it is clicked.
        waitFor(() -> row(suggestions.findViewById(R.id.rv_suggestions), "Muslim") != null);
        row(suggestions.findViewById(R.id.rv_suggestions), "Muslim").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The taken suggestion is placed ahead of the religion already chosen.
        assertEquals("Muslim, Hindu", String.valueOf(((InputFieldView) edit.findViewById(R.id.inf_dpp_religion)).getText()));

        edit.findViewById(R.id.saveButton).performClick();
        waitFor(edit::isFinishing);
        // The codes follow the text order: Muslim is stored as 2 and Hindu as 1.
        assertEquals("2,1", member.getAsJsonObject("dpp").get("P_RELIGION").getAsString());
    }

    @Test
    public void aSuggestedIncomeRangeIsTakenAndSaved() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        MyProfileActivity myProfile = MyProfileActivityTest.open();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                openSection(myProfile, LookingForEducationlViewHolder.class)).setup().visible().get();
        Thread.sleep(500); // the suggestions asked for the unset range (all incomes) come back first
        shadowOf(Looper.getMainLooper()).idle();

        // up to 7 lakh: VK1002 (7.5 - 10 lakh) and IM1004 (10 - 15 lakh) earn more (seed.json)
        EditDppMinMaxSpinner rupees = edit.findViewById(R.id.income_spinner_rs);
        // Child 1 of the min/max widget holds the upper-bound spinner.
        Spinner highest = ((ViewGroup) rupees.getChildAt(1)).findViewById(R.id.spinner);
        int at = 0;
        while (!"7".equals(((TitleSpinner.SpinnerFieldValue) highest.getAdapter().getItem(at)).getValue())) at++;
        // A synthetic touch-down is sent before `setSelection`, so the change follows a touch on
        // the spinner as a user's pick would.
        highest.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        highest.setSelection(at);
        Screens.layOut(highest);
        View suggestions = edit.findViewById(R.id.income_suggestion);
        // Choosing 7 requests new suggestions, and the awaited row widens the range to 15 lakh,
        // which covers the two higher earners named above.
        waitFor(() -> row(suggestions.findViewById(R.id.rv_suggestions), "Rs. 0 Lakh - Rs. 15 Lakh") != null);
        row(suggestions.findViewById(R.id.rv_suggestions), "Rs. 0 Lakh - Rs. 15 Lakh").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the suggestion moves the upper spinner to 15.
        assertEquals("15", rupees.getMaxSpinnerValue());

        edit.findViewById(R.id.saveButton).performClick();
        waitFor(edit::isFinishing);
        // Only the prefix is checked, because the stored value carries further comma-separated
        // parts after the min and max.
        assertTrue(member.getAsJsonObject("dpp").get("P_INCOME").getAsString().startsWith("0,15,"));
    }

    @Test
    public void suggestedSmokingAndDrinkingHabitsShowAndATakenOneIsSaved() throws Exception {
        // VK1002 smokes and drinks occasionally, as his lifestyle page saves them (editsubmit SMOKE, DRINK)
        TestServer.store().member("1002").addProperty("smoke", "Y");
        // These store edits come before login and opening, so the suggestions fetched later see
        // VK1002's habits.
        TestServer.store().member("1002").addProperty("drink", "O");
        JsonObject member = Screens.logIn("AR1001");
        MyProfileActivity myProfile = MyProfileActivityTest.open();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                openSection(myProfile, LookingForLifeStyleViewHolder.class)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each habit is limited to "No" only. Every click opens a new dialog, so each pass waits
        // for its own dialog.
        for (int field : new int[]{R.id.fll_looking_for_smoking_habit, R.id.fll_looking_for_drinking_habit}) {
            edit.findViewById(field).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing());
            ListDialog dialog = (ListDialog) ShadowDialog.getLatestDialog();
            tap(dialog, "No");
            dialog.getPositiveButton().performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        View smoke = edit.findViewById(R.id.smoke_suggestion), drink = edit.findViewById(R.id.drink_suggestion);
        // Both suggestions come from VK1002's values set above and both are awaited, but only the
        // drinking one is taken.
        waitFor(() -> row(smoke.findViewById(R.id.rv_suggestions), "Yes") != null
                && row(drink.findViewById(R.id.rv_suggestions), "Occasionally") != null);
        row(drink.findViewById(R.id.rv_suggestions), "Occasionally").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        edit.findViewById(R.id.saveButton).performClick();
        waitFor(edit::isFinishing);
        // Smoking keeps just the tapped "N", because its suggestion was not taken.
        assertEquals("N", member.getAsJsonObject("dpp").get("P_SMOKE").getAsString());
        // The taken "O" is placed ahead of the existing "N".
        assertEquals("O,N", member.getAsJsonObject("dpp").get("P_DRINK").getAsString());
    }

    @Test
    public void takingTheLastSuggestionLeavesItsPlaceholderRowInTheList() {
        // The adapter is built directly with one suggestion and a listener that does nothing, so
        // no activity is involved.
        DppSuggestionAdapter suggestions = new DppSuggestionAdapter((model, position) -> { },
                new ArrayList<>(Arrays.asList(new DppSuggestionModel("Occasionally", "O"))));
        // `Rows` is attached before the removal so that its count reflects the adapter's change
        // notifications. The assert then requires those notifications to agree with
        // `getItemCount`.
        Rows rows = new Rows(suggestions);
        suggestions.removeSuggestion(0);
        assertEquals(suggestions.getItemCount(), rows.count);
    }

    /** Taps the card of the holder's kind on the "Looking for" tab; returns the intent of the edit screen. */
    private static Intent openSection(MyProfileActivity myProfile, Class<? extends RecyclerView.ViewHolder> kind)
            throws InterruptedException {
        RecyclerView lookingFor = list(myProfile, EditProfileFragment.class);
        // The card may not be bound yet, so this polls on a freshly laid-out list.
        waitFor(() -> card(laidOut(lookingFor), kind) != null);
        // The click goes to the `cardBasicDetail` view inside the card, not to the card's root.
        card(lookingFor, kind).findViewById(R.id.cardBasicDetail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This returns null when the click started nothing, which the next assert reports with its
        // message.
        ShadowActivity.IntentForResult started = shadowOf(myProfile).getNextStartedActivityForResult();
        assertNotNull("the card opened no screen", started);
        assertEquals(EditProfileActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    /** The laid-out row of the list that shows the text, or null. */
    private static View row(RecyclerView rows, String text) {
        // A `RecyclerView` only creates child views when laid out, so it is measured and laid out
        // at exactly 1080x400 first. Rows past the first 400 pixels get no view, and the search
        // returns null for them.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 400);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (hasText(rows.getChildAt(i), text)) return rows.getChildAt(i);
        }
        return null;
    }

    /** Taps the dialog's row of the label. */
    private static void tap(ListDialog dialog, String label) {
        RecyclerView rows = dialog.getRecyclerView();
        // The tall 4000-pixel layout gives every dialog option a child view, so a label lower in
        // the list can still be found.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (hasText(rows.getChildAt(i), label)) {
                rows.getChildAt(i).performClick();
                // Idling lets the selection handling finish before the next tap or the OK button.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing label fails the test here rather than silently leaving the selection
        // unchanged.
        throw new AssertionError("no row " + label + " in the list");
    }
}
