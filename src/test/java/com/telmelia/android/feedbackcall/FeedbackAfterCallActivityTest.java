/*
 * Walks the activity-based feedback path that starts from the contact layer. Members are adjusted
 * in the server's store before log-in, and the test waits for exactly four feedback lookups. It
 * then opens RG1006's contact detail dialog, presses PHONEVERIFICATION and polls until the layer
 * shows the number with a CALL button. Calling twice checks that the question is not shown twice.
 * "No" then starts FeedbackAfterCallActivity, whose reason list, Next button, report intent and
 * tracking record are checked in turn.
 */
package com.telmelia.android.feedbackcall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.telmelia.android.activities.Screens.waitFor;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.reportabuse.attachment.AttachmentActivity;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;
import com.telmelia.stubserver.ProfileEndpoints;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * Feedback after a phone call that did not connect, as the contact layer opens it: paid AR1001 views RG1006's
 * number (phone/display), taps Call, and back from the call the layer asks "Did you connect with him?" (one row,
 * however often she calls); No (FeedbackConnectNoListener) opens the reasons from the app's lookups, the one she
 * picks reaches the server and the report-abuse attachment screen opens with that reason.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAfterCallActivityTest {

    @Test
    public void aReasonForACallThatDidNotConnectIsTrackedAndLeadsToTheReport() throws Exception {
        // Both changes go into the server's store before log-in: AR1001 gets subscription P and
        // RG1006 gets phoneVerified N.
        TestServer.store().member("1001").addProperty("subscription", "P");
        TestServer.store().member("1006").addProperty("phoneVerified", "N");
        Screens.logIn("AR1001");
        // The lookups the app's start copies into its database (telmelia.json's feedbackcall).
        waitFor(() -> {
            List<?> reasons = JS.getInstance().getFactory().getLookupRepository().getFeedBackOPtions(false);
            // The wait asks for exactly four reasons, the same count asserted later on the reason
            // list's adapter.
            return reasons != null && reasons.size() == 4;
        });
        SearchResultActivity results = Listings.openSearchResults(1);
        ContactScreens.click(results, "RG1006", "CONTACTDETAIL");
        waitFor(ContactScreens.laidOut(results, () -> ShadowDialog.getLatestDialog() != null
                && ContactScreens.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "PHONEVERIFICATION") != null));
        ContactScreens.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "PHONEVERIFICATION").performClick();
        View[] layer = new View[1];
        // Polls the latest dialog until the number is filled in and a CALL button exists. The
        // dialog's decor view is kept in layer for the taps that follow.
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView number = dialog.findViewById(R.id.tvValue1);
            return number != null && "+91-9810000006".equals(number.getText().toString())
                    && ContactScreens.button(layer[0] = dialog.getWindow().getDecorView(), "CALL") != null;
        });

        // Makes two calls, each followed by five seconds of main-looper time standing for the
        // return. The question must still appear only once.
        for (int call = 0; call < 2; call++) {
            ContactScreens.button(layer[0], "CALL").performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // back from the call
        }
        List<String> shown = ContactScreens.texts(layer[0]);
        assertEquals(1, Collections.frequency(shown, "Did you connect with him?"));

        layer[0].findViewById(R.id.btn_feed_no).performClick();
        FeedbackAfterCallActivity screen = Robolectric.buildActivity(FeedbackAfterCallActivity.class,
                Home.nextStarted(FeedbackAfterCallActivity.class)).setup().get();
        RecyclerView reasons = screen.mRecyclerView;
        // The list is measured and laid out by hand, 1080 wide and at most 1920 tall, so its rows
        // are bound and the holder at position 1 can be looked up.
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        reasons.layout(0, 0, 1080, reasons.getMeasuredHeight());
        assertEquals(4, reasons.getAdapter().getItemCount());
        RadioButton second = reasons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rb_feedback_reason);
        assertEquals("Switched off or not reachable", second.getText().toString());
        second.performClick();
        // The looper is idled after the click so the selection is processed before Next is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        screen.btnNext.performClick();

        // Next starts AttachmentActivity for result, and its extras carry the picked reason's text
        // and the code "22".
        ShadowActivity.IntentForResult report = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AttachmentActivity.class.getName(), report.intent.getComponent().getClassName());
        assertEquals("Switched off or not reachable", report.intent.getStringExtra("REPORT_ABUSE_REASON"));
        assertEquals("22", report.intent.getStringExtra("REPORT_ABUSE_REASON_CODE"));
        waitFor(() -> !TestServer.store().where("feedbackTracking", r -> true).isEmpty());
        JsonObject tracked = TestServer.store().where("feedbackTracking", r -> true).get(0);
        // The tracking record names the reportee by ProfileEndpoints.checksum of the profile id,
        // not by the raw id.
        assertEquals(ProfileEndpoints.checksum("1006"), tracked.get("reportee").getAsString());
        assertEquals("Switched off or not reachable", tracked.get("reason").getAsString());
        assertEquals("No", tracked.get("option").getAsString());
    }
}
