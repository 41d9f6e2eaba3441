package com.telmelia.android.feedbackcall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.telmelia.android.activities.Screens.waitFor;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.models.TemplateProfile;
import com.telmelia.android.reportabuse.attachment.AttachmentActivity;
import com.telmelia.stubserver.ProfileEndpoints;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * Feedback after a phone call that did not connect, as the contact details' "Did you connect?" row opens it
 * (No: FeedbackAfterCallActivity.launchFeedbackWithProfile): AR1001 picks a reason from the app's lookups, the
 * feedback reaches the server and the report-abuse attachment screen opens with that reason.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAfterCallActivityTest {

    @Test
    public void aReasonForACallThatDidNotConnectIsTrackedAndLeadsToTheReport() throws Exception {
        Screens.logIn("AR1001");
        // The lookups the app's start copies into its database (telmelia.json's feedbackcall).
        waitFor(() -> {
            List<?> reasons = JS.getInstance().getFactory().getLookupRepository().getFeedBackOPtions(false);
            return reasons != null && reasons.size() == 4;
        });
        Activity contactDetails = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateProfile called = new TemplateProfile();
        called.profileChecksum = ProfileEndpoints.checksum("1002");
        called.userName = "VK1002";
        FeedbackAfterCallActivity.Companion.launchFeedbackWithProfile(contactDetails, "F", "", "+91 9876500002",
                called, false, false);
        FeedbackAfterCallActivity screen = Robolectric.buildActivity(FeedbackAfterCallActivity.class,
                shadowOf(contactDetails).getNextStartedActivity()).setup().get();

        RecyclerView reasons = screen.mRecyclerView;
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        reasons.layout(0, 0, 1080, reasons.getMeasuredHeight());
        assertEquals(4, reasons.getAdapter().getItemCount());
        RadioButton second = reasons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rb_feedback_reason);
        assertEquals("Switched off or not reachable", second.getText().toString());
        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.btnNext.performClick();

        ShadowActivity.IntentForResult report = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AttachmentActivity.class.getName(), report.intent.getComponent().getClassName());
        assertEquals("Switched off or not reachable", report.intent.getStringExtra("REPORT_ABUSE_REASON"));
        assertEquals("22", report.intent.getStringExtra("REPORT_ABUSE_REASON_CODE"));
        waitFor(() -> !TestServer.store().where("feedbackTracking", r -> true).isEmpty());
        JsonObject tracked = TestServer.store().where("feedbackTracking", r -> true).get(0);
        assertEquals(ProfileEndpoints.checksum("1002"), tracked.get("reportee").getAsString());
        assertEquals("Switched off or not reachable", tracked.get("reason").getAsString());
        assertEquals("No", tracked.get("option").getAsString());
    }
}
