/*
 * Drives the critical-field edit from My profile's critical card. openCriticalEdit grants storage
 * permissions, waits for the "Never married" row and builds the edit screen from the card's
 * intent. pickDivorced chooses Divorced from the marital-status list, and attach writes a cache
 * file and returns it through the file chooser's result. A PDF decree goes through the warning
 * dialog and an OTP result, and is stored. Under a French locale, the save still reaches the
 * confirmation. A PNG decree is refused with a snackbar and leaves the member unchanged.
 */
package com.telmelia.android.edit.editprofile;

import static com.telmelia.android.activities.Screens.waitFor;
import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.hasText;
import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.laidOut;
import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.list;
import static com.telmelia.android.edit.myprofile.MyProfileActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.dialog.ListDialog;
import com.telmelia.android.edit.myprofile.MyProfileActivity;
import com.telmelia.android.edit.myprofile.MyProfileActivityTest;
import com.telmelia.android.edit.myprofile.editfragment.AboutMeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The critical fields of AR1001 (never married) edited from My profile's critical card: marital status Divorced with
 * the divorce decree attached, saved through editsubmitDocuments after the OTP screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CriticalFieldEditTest {

    @Test
    public void divorcedWithTheDecreeIsStoredOnTheServer() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        EditProfileActivity edit = openCriticalEdit();
        pickDivorced(edit);
        attach(edit, "decree.pdf");

        // Save with a changed critical field shows a confirmation ListDialog. Its positive button
        // leads on to the OTP screen.
        edit.findViewById(R.id.saveButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing());
        ((ListDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        returnOk(edit); // the OTP screen (CriticalFieldVerificationActivity) confirms the member
        // The edit finishes only after the save request has gone through. It then reports
        // RESULT_OK on the next lines.
        waitFor(edit::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Marital status moves from the seed's "N" (which the refused case below still sees) to
        // "D".
        assertEquals("D", member.get("maritalStatus").getAsString());
        assertEquals("U", member.get("mstatusProof").getAsString());
    }

    /** On a phone set to French, the stored English birth date still passes the check, and the save goes on. */
    @Test
    @Config(qualifiers = "fr")
    public void onAFrenchPhoneTheSaveGoesOnToTheConfirmation() throws Exception {
        Screens.logIn("AR1001");
        EditProfileActivity edit = openCriticalEdit();
        pickDivorced(edit);
        attach(edit, "decree.pdf");

        edit.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the "fr" locale, the test passes only if Save got past its checks to the
        // confirmation dialog. The message names the stop it guards against.
        assertTrue("the save stopped at the birth date",
                ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** A decree that is neither JPG nor PDF is refused, and the save then asks for the decree and sends nothing. */
    @Test
    public void aDecreeOfAnotherTypeIsRefusedAndNothingIsSent() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        EditProfileActivity edit = openCriticalEdit();
        pickDivorced(edit);
        // The file gets the same bytes as the accepted "decree.pdf". Only the name's extension
        // differs, so that is what leads to the refusal.
        attach(edit, "decree.png");

        edit.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(edit.getString(R.string.upload_divorce_decree_warning), snackbarText(edit));
        // No dialog may be showing, which means the save stopped before the confirmation and
        // nothing was sent.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("N", member.get("maritalStatus").getAsString());
    }

    private static EditProfileActivity openCriticalEdit() throws InterruptedException {
        // The storage permissions are granted on the application before My profile opens, ready
        // for the decree upload that follows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyProfileActivity myProfile = MyProfileActivityTest.open();
        RecyclerView aboutMe = list(myProfile, AboutMeFragment.class);
        // The test waits until the list shows "Never married", so the profile has loaded before
        // the critical card is tapped.
        waitFor(() -> hasText(laidOut(aboutMe), "Never married"));
        Intent intent = tap(myProfile, aboutMe, R.id.criticalCardView);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().visible().get();
        // Idling runs the edit screen's posted setup before a test taps its fields.
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    private static void pickDivorced(EditProfileActivity edit) throws InterruptedException {
        edit.findViewById(R.id.fll_maritial_status).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView rows = ((ListDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // An exact 1080 by 4000 measure and layout creates the list's child rows. Without it,
        // getChildCount is 0 and no row is clicked.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every laid-out row whose text contains "Divorced" is clicked.
            if (hasText(rows.getChildAt(i), "Divorced")) rows.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The upload row opens the file chooser; the member picks a file of the name. */
    private static void attach(EditProfileActivity edit, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The file is written into the app's cache directory under the given name. Each call uses
        // the same content, whatever the extension.
        Files.write(file.toPath(), "%PDF-1.4 decree".getBytes());
        edit.findViewById(R.id.rlMstatusUpload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult chooser = shadowOf(edit).getNextStartedActivityForResult();
        // The chooser intent is answered with RESULT_OK and the file's Uri as data, the same shape
        // a real chooser returns.
        shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void returnOk(EditProfileActivity edit) {
        // The next activity started for a result is the OTP screen. It is answered with RESULT_OK
        // and an empty intent instead of being run.
        ShadowActivity.IntentForResult next = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String snackbarText(Activity screen) {
        TextView text = screen.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        // A null view means no snackbar is showing, and the method returns null rather than
        // failing.
        return text == null ? null : String.valueOf(text.getText());
    }
}
