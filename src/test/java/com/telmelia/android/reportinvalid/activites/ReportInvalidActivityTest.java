package com.telmelia.android.reportinvalid.activites;

import static org.junit.Assert.assertEquals;
import static com.telmelia.android.activities.Screens.waitFor;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.models.Feedback;
import com.telmelia.stubserver.ProfileEndpoints;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Report a member's phone number invalid, opened with the extras the contact details' "Both numbers" button
 * gives it (ButtonActionManager.openReportInvalid): the reasons are the app's lookups, the report reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportInvalidActivityTest {

    @Test
    public void aChosenReasonReportsTheNumberAndShowsTheServersAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.logIn("AR1001");
        // The lookups the app's start copies into its database (StaticDataDBHelper, from telmelia.json).
        waitFor(() -> {
            List<Feedback> groups = JS.getInstance().getFactory().getLookupRepository().getFeedBackOPtions();
            return groups != null && groups.size() > 1;
        });
        String checksum = ProfileEndpoints.checksum("1002");
        Intent intent = new Intent(app, ReportInvalidActivity.class)
                .putExtra("KEY_PROFILE_CHECK_SUM", checksum)
                .putExtra("profilechecksum", checksum)
                .putExtra("username", "+91 9876500002")
                .putExtra("contact_type", app.getString(R.string.report_invalid_multiline))
                .putExtra("PROFILE_PIC", TestServer.url() + "/photos/1002.jpg");
        ReportInvalidActivity screen = Robolectric.buildActivity(ReportInvalidActivity.class, intent).setup().get();

        assertEquals("Is the number +91 9876500002 wrong or not reachable?",
                ((TextView) screen.findViewById(R.id.tv_mssg)).getText().toString());
        RecyclerView reasons = screen.findViewById(R.id.rv_report_invalid_options);
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        reasons.layout(0, 0, 1080, reasons.getMeasuredHeight());
        assertEquals(4, reasons.getAdapter().getItemCount());
        View first = reasons.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Number does not exist",
                ((TextView) first.findViewById(R.id.tv_report_abuse_option_tuple_text)).getText().toString());
        first.findViewById(R.id.rlIncorrectDetails).performClick();
        screen.findViewById(R.id.btnReportInvalid).performClick();

        TextView answer = screen.findViewById(R.id.tvResponseMessage);
        waitFor(() -> answer.getVisibility() == View.VISIBLE);
        assertEquals("Thank you. We will verify the phone number of VK1002.", answer.getText().toString());
        List<JsonObject> stored = TestServer.store().where("invalidPhoneReports", r -> true);
        assertEquals(1, stored.size());
        assertEquals("1002", stored.get(0).get("reported").getAsString());
        assertEquals("21", stored.get(0).get("reasonCode").getAsString());
        assertEquals("Y", stored.get(0).get("mobile").getAsString());
    }
}
