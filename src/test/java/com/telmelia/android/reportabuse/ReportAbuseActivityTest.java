/*
 * Exercises report abuse against the test server under Robolectric. openProfile logs in and opens
 * a member's page from search results, fromProfileMenu starts the report screen from that page's
 * menu, and pick taps a reason row. The first test goes from a reason through the attachment
 * screen with a picked file to one stored report and the answer handed back. The second reports a
 * photo from the album preview without the attachment step. The third sends no description and
 * checks that nothing is stored.
 */
package com.telmelia.android.reportabuse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telmelia.android.activities.Screens.waitFor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity;
import com.telmelia.android.reportabuse.attachment.AttachmentActivity;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;
import com.telmelia.android.videoprofile.videoprieview.ui.album.AlbumPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Report abuse on a profile as the profile page's menu starts it: AR1001 picks a reason from the server's list,
 * describes what happened, attaches a screenshot and sends the report on VK1002.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportAbuseActivityTest {

    @Test
    public void aReasonADescriptionAndAScreenshotReachTheServerAsOneReport() throws Exception {
        // The storage permission is granted before the screen opens, so the document picker can be
        // started and its file read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ReportAbuseActivity report = fromProfileMenu();

        RecyclerView reasons = report.findViewById(R.id.rv_report_abuse_options);
        // The reasons come from the server, so the test waits until the adapter holds all five
        // before laying them out.
        waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getItemCount() == 5);
        ContactScreens.layOut(reasons);
        // Position 1 is the second reason, Asked for money, which reaches the server as main
        // reason 2.
        View row = reasons.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Asked for money",
                ((TextView) row.findViewById(R.id.tv_report_abuse_option_tuple_text)).getText().toString());
        // The tap goes to the row's rlIncorrectDetails view, as pick also does, rather than to the
        // item view itself.
        row.findViewById(R.id.rlIncorrectDetails).performClick();
        report.findViewById(R.id.btnReportAbuse).performClick();

        // Report starts AttachmentActivity for a result; the same request intent is used at the
        // end to hand the result back.
        ShadowActivity.IntentForResult toAttachments = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(AttachmentActivity.class.getName(), toAttachments.intent.getComponent().getClassName());
        AttachmentActivity attach = Robolectric.buildActivity(AttachmentActivity.class, toAttachments.intent).setup().get();

        // The file is written under external storage at the path the document uri below names.
        File shot = new File(Environment.getExternalStorageDirectory(), "Pictures/chat-screenshot.jpg");
        shot.getParentFile().mkdirs();
        Files.write(shot.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9});
        attach.findViewById(R.id.attachDocTv).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(attach).getNextStartedActivityForResult();
        // The external storage documents authority with primary:Pictures/chat-screenshot.jpg names
        // the file written above, relative to primary external storage.
        Uri picked = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents",
                "primary:Pictures/chat-screenshot.jpg");
        shadowOf(attach).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));

        ((EditText) attach.findViewById(R.id.etAbuseText)).setText("He asked me to pay his visa fees before we meet");
        shadowOf(Looper.getMainLooper()).idle(); // the screen's clicks are debounced until the next frame
        attach.findViewById(R.id.btnReportAbuse).performClick();
        // The attachment screen finishing marks the end of the send; only then is the server store
        // read.
        waitFor(attach::isFinishing);

        // The always-true filter returns every stored report, so the size check proves exactly one
        // was sent.
        List<JsonObject> stored = TestServer.store().where("abuseReports", r -> true);
        assertEquals(1, stored.size());
        JsonObject sent = stored.get(0);
        assertEquals("1001", sent.get("reporter").getAsString());
        assertEquals("1002", sent.get("reported").getAsString());
        assertEquals("2", sent.get("mainReason").getAsString());
        assertEquals("He asked me to pay his visa fees before we meet", sent.get("reason").getAsString());
        assertEquals(1, sent.getAsJsonArray("attachments").size());
        // The stored attachment name must end with the picked file's name.
        assertTrue(sent.getAsJsonArray("attachments").get(0).getAsString().endsWith("chat-screenshot.jpg"));

        // The report screen shows the server's answer that the attachment screen hands back.
        shadowOf(report).receiveResult(toAttachments.intent, shadowOf(attach).getResultCode(),
                shadowOf(attach).getResultIntent());
        TextView answer = report.findViewById(R.id.tvResponseMessage);
        assertEquals(View.VISIBLE, answer.getVisibility());
        // The answer counts one attachment for the one picked file.
        assertEquals("Thank you. Your report on VK1002 has been sent with 1 attachment(s).", answer.getText().toString());
    }

    /**
     * Photo mode as the app reaches it: the profile page's photo opens the album preview, whose page of an
     * auto-screened photo has the report button; it opens the app's own photo reasons, and the report goes out here.
     */
    @Test
    public void aPhotoIsReportedStraightFromTheReasonList() throws Exception {
        ProfileDetailsActivity detail = openProfile();
        // The flag is set before the profile photo is tapped, so the preview loads the photo
        // already flagged.
        TestServer.store().find("photos", "photoid", "2").addProperty("autoScreened", true); // VK1002's photo
        detail.findViewById(R.id.toolbar_photo).performClick();
        // Idling the main looper runs the click's work, so the preview intent is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The one-slot array lets the lambda keep the button it found, since a lambda may only
        // capture effectively final locals.
        View[] button = new View[1];
        waitFor(() -> (button[0] = preview.findViewById(R.id.btnReportAbuse)) != null
                && button[0].getVisibility() == View.VISIBLE); // shown on an auto-screened photo
        button[0].performClick();
        ReportAbuseActivity report = Robolectric.buildActivity(ReportAbuseActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        // When opened from the preview, the report screen's button reads Report.
        assertEquals("Report", ((TextView) report.findViewById(R.id.btnReportAbuse)).getText().toString());

        pick(report, 1);
        report.findViewById(R.id.btnReportAbuse).performClick();
        TextView answer = report.findViewById(R.id.tvResponseMessage);
        // In this mode the answer appears on the report screen itself, with no attachment step, so
        // the test waits for its text.
        waitFor(() -> answer.getText().length() > 0);

        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("Thank you. Your report on VK1002 has been sent.", answer.getText().toString());
        JsonObject sent = TestServer.store().where("abuseReports", r -> true).get(0);
        // Here the main reason is stored as the reason's text rather than a number, and the reason
        // field holds the photo's url.
        assertEquals("Obscene or indecent photo", sent.get("mainReason").getAsString());
        assertEquals(TestServer.url() + "/photos/1002-1.jpg", sent.get("reason").getAsString());
        assertTrue(sent.get("message").getAsString().endsWith(
                " reports the photo of VK1002 for: Obscene or indecent photo. Photo: " + TestServer.url() + "/photos/1002-1.jpg"));
    }

    /** Sending the attachment step's form with no description gets the form's message and sends nothing. */
    @Test
    public void anEmptyDescriptionGetsTheFormsMessage() throws Exception {
        ReportAbuseActivity report = fromProfileMenu();
        RecyclerView reasons = report.findViewById(R.id.rv_report_abuse_options);
        waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getItemCount() == 5);
        pick(report, 1);
        report.findViewById(R.id.btnReportAbuse).performClick();
        AttachmentActivity attach = Robolectric.buildActivity(AttachmentActivity.class,
                shadowOf(report).getNextStartedActivityForResult().intent).setup().get();

        // Idling before the click lets the debounce noted in the first test pass it through;
        // idling after it shows the snackbar before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        attach.findViewById(R.id.btnReportAbuse).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Please provide a valid reason", Screens.snackbarText(attach));
        // No report may reach the server when the description is empty.
        assertTrue(TestServer.store().where("abuseReports", r -> true).isEmpty());
    }

    /** AR1001 opens VK1002's page as a listing opens it (a tap on the result card's photo), loaded. */
    private static ProfileDetailsActivity openProfile() throws Exception {
        Screens.logIn("AR1001");
        SearchResultActivity results = Listings.openSearchResults(1);
        // The card is scrolled into view first, so the row lookup finds it among the laid-out
        // views.
        ContactScreens.scrollTo(results, "VK1002");
        ContactScreens.row(results.getWindow().getDecorView(), "VK1002").findViewById(R.id.iv_profile_photo).performClick();
        ProfileDetailsActivity detail = Robolectric.buildActivity(ProfileDetailsActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        // The page counts as loaded once its laid-out texts include the interest line.
        waitFor(ContactScreens.laidOut(detail, () -> ContactScreens.texts(detail.getWindow().getDecorView())
                .contains("This member sent you an interest")));
        return detail;
    }

    /** The report screen as the profile page's menu item (Report abuse) opens it. */
    private static ReportAbuseActivity fromProfileMenu() throws Exception {
        ProfileDetailsActivity detail = openProfile();
        // clickMenuItem returns false when the menu has no such item, so the assert proves the
        // report item exists.
        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_report_abuse));
        return Robolectric.buildActivity(ReportAbuseActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /** Taps the reason row at the position. */
    private static void pick(ReportAbuseActivity report, int position) {
        RecyclerView reasons = report.findViewById(R.id.rv_report_abuse_options);
        // The list is laid out so the view holder at the position exists when it is looked up.
        ContactScreens.layOut(reasons);
        reasons.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rlIncorrectDetails).performClick();
    }
}
