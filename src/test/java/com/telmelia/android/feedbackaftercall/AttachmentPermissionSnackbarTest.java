/*
 * Runs one report through FeedbackSheetsTest's call to RG1006 and then tests the two outcomes of
 * the attachment sheet. "Yes" opens the reason chips, and checking every chip whose tag value is
 * not "1" brings up AttachmentSheet. Its submit raises a ListDialog, and the dialog's positive
 * button sends the report, after which a snackbar appears inside the sheet's view. The sheet's
 * attach link then starts the permission request, and a denied result fed back to the sheet shows
 * the storage Settings dialog. Each step waits on the sheet or dialog that the step before it
 * produced, so the order cannot change.
 */
package com.telmelia.android.feedbackaftercall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.dialog.ListDialog;
import com.telmelia.android.feedbackaftercall.attachement.AttachmentSheet;
import com.telmelia.android.feedbackaftercall.feedbackDialog.mvp.FeedbackBottomSheet;
import com.telmelia.android.feedbackaftercall.flow.mvp.FeedbackFlowSheet;
import com.telmelia.android.models.FeedbackChild;
import com.telmelia.android.searchresult.SearchResultActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The shared storage-permission helper (permission/audio) and snackbar helper as the report's attachment sheet uses
 * them: the sent report's answer shows in a snackbar; attaching asks for storage, and a refusal without rationale
 * opens the Settings dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentPermissionSnackbarTest {

    @Test
    public void storagePermissionPathsAndTheReportSnackbar() throws Exception {
        SearchResultActivity results = FeedbackSheetsTest.callRG1006();
        FeedbackSheetsTest.find(results, FeedbackBottomSheet.class).requireView().findViewById(R.id.tvYes).performClick();
        Screens.waitFor(() -> FeedbackSheetsTest.find(results, FeedbackFlowSheet.class) != null
                && FeedbackSheetsTest.find(results, FeedbackFlowSheet.class).getView() != null);
        ChipGroup chips = FeedbackSheetsTest.find(results, FeedbackFlowSheet.class).requireView().findViewById(R.id.chipGroupFeedback);
        for (int i = 0; i < chips.getChildCount(); i++) {
            // Checks every chip whose FeedbackChild tag value differs from "1". The next wait
            // expects the attachment sheet to appear once these chips are checked.
            if (!"1".equals(((FeedbackChild) chips.getChildAt(i).getTag()).getValue())) ((Chip) chips.getChildAt(i)).setChecked(true);
        }
        Screens.waitFor(() -> FeedbackSheetsTest.find(results, AttachmentSheet.class) != null
                && FeedbackSheetsTest.find(results, AttachmentSheet.class).getView() != null);
        AttachmentSheet attach = FeedbackSheetsTest.find(results, AttachmentSheet.class);

        ((EditText) attach.requireView().findViewById(R.id.etAbuseText)).setText("He asked me to send money before we meet.");
        attach.requireView().findViewById(R.id.tvSubmit).performClick();
        // Submit first asks through a ListDialog, and its positive button sends the report with
        // nothing attached.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing());
        ((ListDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        Screens.waitFor(() -> attach.getView() != null
                && attach.requireView().findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView snack = attach.requireView().findViewById(com.google.android.material.R.id.snackbar_text);
        // Only the frame of the message is matched, because the member's name in it varies. The
        // full stops are escaped so they match literally.
        assertTrue(snack.getText().toString().matches("Thank you\\. Your report on .+ has been sent\\."));

        attach.requireView().findViewById(R.id.attachDocTv).performClick();
        // Under Robolectric the runtime permission request appears as an activity started for
        // result. Its extra lists the requested permission names, and the first one must be a
        // storage permission.
        Intent asked = shadowOf(results).getNextStartedActivityForResult().intent;
        assertTrue(asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0].contains("EXTERNAL_STORAGE"));
        // The denial goes straight to the sheet with request code 1, so no system dialog is
        // involved. The sheet's reply is the Settings dialog that the following assertions read.
        attach.forwardPermissionResult(1, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(results.getString(R.string.allow_permission_storage_text_setting),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_permission_tittle)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
    }
}
