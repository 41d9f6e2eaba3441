package com.telmelia.android.edit.lookingfor;

import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.hasText;
import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.laidOut;
import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.list;
import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.logIn;
import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.dialog.ListDialog;
import com.telmelia.android.edit.editprofile.EditProfileActivity;
import com.telmelia.android.edit.myprofile.MyProfileActivity;
import com.telmelia.android.edit.myprofile.MyProfileActivityTest;
import com.telmelia.android.edit.myprofile.editfragment.EditProfileFragment;
import com.telmelia.android.edit.myprofile.viewholder.dpp.LookingForLifeStyleViewHolder;
import com.telmelia.android.edit.widget.FieldLabelLayout;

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
        JsonObject member = logIn();
        MyProfileActivity myProfile = MyProfileActivityTest.open();
        RecyclerView lookingFor = list(myProfile, EditProfileFragment.class);
        waitFor(() -> card(laidOut(lookingFor), LookingForLifeStyleViewHolder.class) != null);
        card(lookingFor, LookingForLifeStyleViewHolder.class).findViewById(R.id.cardBasicDetail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(myProfile).getNextStartedActivityForResult();
        assertNotNull("the lifestyle card opened no screen", started);
        assertEquals(EditProfileActivity.class.getName(), started.intent.getComponent().getClassName());
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, started.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        // drinking habits: pick "No" and "Occasionally" in the list, then OK
        FieldLabelLayout drink = edit.findViewById(R.id.fll_looking_for_drinking_habit);
        drink.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing());
        ListDialog dialog = (ListDialog) ShadowDialog.getLatestDialog();
        tap(dialog, "No");
        tap(dialog, "Occasionally");
        dialog.getPositiveButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No,Occasionally", drink.getValueText());

        edit.findViewById(R.id.saveButton).performClick();
        waitFor(edit::isFinishing);
        assertEquals("N,O", member.getAsJsonObject("dpp").get("P_DRINK").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(myProfile).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitFor(() -> hasText(card(laidOut(lookingFor), LookingForLifeStyleViewHolder.class), "No, Occasionally"));
    }

    /** The row of the holder's kind in the list, once bound. */
    private static View card(RecyclerView list, Class<? extends RecyclerView.ViewHolder> kind) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (kind.isInstance(list.getChildViewHolder(row))) return row;
        }
        return null;
    }

    /** Taps the dialog's row of the label. */
    private static void tap(ListDialog dialog, String label) {
        RecyclerView rows = dialog.getRecyclerView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (hasText(rows.getChildAt(i), label)) {
                rows.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + label + " in the list");
    }
}
