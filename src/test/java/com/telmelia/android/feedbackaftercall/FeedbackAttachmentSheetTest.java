/*
 * Follows the "Yes" branch from the shared call set-up through to a stored abuse report. It reuses
 * FeedbackSheetsTest.callRG1006 and find, picks one complaint chip, types the complaint text and
 * submits through the sheet's confirmation dialog. It then reads the replacement server's store.
 * The checks tie three values together: the reported profile id, the typed text saved as the
 * report's reason, and the chip's label saved as the tracked feedback reason.
 */
package com.telmelia.android.feedbackaftercall;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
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
 * Feedback after a phone call, the "Yes" branch: after AR1001's call to RG1006 (FeedbackSheetsTest's steps), "Yes"
 * and a complaint among the reasons open the report's attachment sheet (AttachmentSheet); the report, sent without
 * attachments once the sheet has asked, reaches the server (feedbackAbuse) with the reason tracked.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAttachmentSheetTest {

    @Test
    public void yesAndAComplaintGoesToTheReportWithItsAttachmentSheet() throws Exception {
        SearchResultActivity results = FeedbackSheetsTest.callRG1006();
        FeedbackSheetsTest.find(results, FeedbackBottomSheet.class).requireView().findViewById(R.id.tvYes).performClick();
        Screens.waitFor(() -> FeedbackSheetsTest.find(results, FeedbackFlowSheet.class) != null
                && FeedbackSheetsTest.find(results, FeedbackFlowSheet.class).getView() != null);
        ChipGroup chips = FeedbackSheetsTest.find(results, FeedbackFlowSheet.class).requireView().findViewById(R.id.chipGroupFeedback);
        // The loop leaves the last chip whose tag value is not "1" in complaint. If no such chip
        // exists, complaint stays null and reading its text below throws a NullPointerException.
        Chip complaint = null;
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (!"1".equals(((FeedbackChild) chips.getChildAt(i).getTag()).getValue())) complaint = (Chip) chips.getChildAt(i);
        }
        // The label is kept so it can be compared with the tracked feedback reason at the end.
        String reason = complaint.getText().toString();
        complaint.setChecked(true);
        Screens.waitFor(() -> FeedbackSheetsTest.find(results, AttachmentSheet.class) != null && FeedbackSheetsTest.find(results, AttachmentSheet.class).getView() != null);
        AttachmentSheet attach = FeedbackSheetsTest.find(results, AttachmentSheet.class);

        ((EditText) attach.requireView().findViewById(R.id.etAbuseText)).setText("He asked me to send money before we meet.");
        attach.requireView().findViewById(R.id.tvSubmit).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing());
        ((ListDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick(); // send without attachments

        // The report reaches the server asynchronously, so the store is polled until abuseReports
        // has an entry. get(0) then reads the first entry, which is the only one a single submit
        // is expected to create.
        Screens.waitFor(() -> !TestServer.store().where("abuseReports", r -> true).isEmpty());
        JsonObject report = TestServer.store().where("abuseReports", r -> true).get(0);
        assertEquals("1006", report.get("reported").getAsString());
        assertEquals("He asked me to send money before we meet.", report.get("reason").getAsString());
        assertEquals(reason, TestServer.store().where("feedbackTracking", r -> true).get(0).get("reason").getAsString());
    }

}
