/*
 * Drives the whole report flow against the test server. It sets the member data and logs in, then
 * opens partner matches and RG1006's contact layer. It reveals the number, follows the report link
 * into ReportInvalidActivity, submits the first reason, and checks both the on-screen answer and
 * the stored report. Each step starts from the intent or dialog the step before it produced, so
 * the order cannot change.
 */
package com.telmelia.android.reportinvalid.activites;

import static org.junit.Assert.assertEquals;
import static com.telmelia.android.activities.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.models.Feedback;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Report a member's phone number invalid as the app reaches it: a paid member's View Contact on a listed member whose
 * number is not verified answers the contact layer with the number masked; its footer (PHONEVERIFICATION) asks the
 * server for the number (phone/display), and the layer's report link (openReportInvalid) opens the screen. The
 * reasons are the app's lookups; the report reaches the server, whose answer the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportInvalidActivityTest {

    @Test
    public void aPaidMemberReportsAnUnverifiedNumberFromViewContact() throws Exception {
        // Both store edits come before the login, and the layer is expected to treat the viewer as
        // paid and RG1006's number as unverified.
        TestServer.store().member("1001").addProperty("subscription", "P");
        TestServer.store().member("1006").addProperty("phoneVerified", "N");
        Screens.logIn("AR1001");
        waitFor(() -> {
            // Polls until the lookup repository holds more than one feedback group; the report
            // screen's reason list is read from these lookups later.
            List<Feedback> groups = JS.getInstance().getFactory().getLookupRepository().getFeedBackOPtions();
            return groups != null && groups.size() > 1;
        });
        SearchResultActivity results = Listings.openSearchResults(1);
        ContactScreens.click(results, "RG1006", "CONTACTDETAIL");
        // A one-element array because the polling lambdas may only capture effectively final
        // locals; it first holds the dialog's decor view and later the report link.
        View[] layer = new View[1];
        waitFor(ContactScreens.laidOut(results, () -> ShadowDialog.getLatestDialog() != null
                && ContactScreens.button(layer[0] = ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "PHONEVERIFICATION") != null));
        // The masked form keeps the country code and the last four digits, so +91-9810000006 reads
        // +91-******0006 until the footer is clicked.
        assertEquals("+91-******0006", ((TextView) layer[0].findViewById(R.id.tvValue1)).getText().toString());
        assertEquals(View.GONE, layer[0].findViewById(R.id.tvReportInvalidValue1).getVisibility());

        ContactScreens.button(layer[0], "PHONEVERIFICATION").performClick();
        // Re-reads the latest dialog on each poll rather than reusing layer[0], and stores the
        // now-visible report link in layer[0] for the click below.
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView number = dialog.findViewById(R.id.tvValue1);
            return number != null && "+91-9810000006".equals(number.getText().toString())
                    && (layer[0] = dialog.findViewById(R.id.tvReportInvalidValue1)).getVisibility() == View.VISIBLE;
        });
        layer[0].performClick();

        // Robolectric records the started intent instead of launching it, so the report screen is
        // built by hand from that intent.
        Intent report = shadowOf(results).getNextStartedActivity();
        ReportInvalidActivity screen = Robolectric.buildActivity(ReportInvalidActivity.class, report).setup().get();
        RecyclerView reasons = screen.findViewById(R.id.rv_report_invalid_options);
        // Without a layout pass the list has no view holders, and the lookup for position 0 would
        // return null.
        ContactScreens.layOut(reasons);
        View first = reasons.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Number does not exist",
                ((TextView) first.findViewById(R.id.tv_report_abuse_option_tuple_text)).getText().toString());
        // The reason is chosen before the button press so the report sent below carries its code.
        first.findViewById(R.id.rlIncorrectDetails).performClick();
        screen.findViewById(R.id.btnReportInvalid).performClick();

        TextView answer = screen.findViewById(R.id.tvResponseMessage);
        // the presenter shows the view before it sets the answer's text
        waitFor(() -> answer.getVisibility() == View.VISIBLE
                && "Thank you. We will verify the phone number of RG1006.".equals(answer.getText().toString()));
        // The always-true filter returns every stored report, so a size of one shows exactly one
        // submission.
        List<JsonObject> stored = TestServer.store().where("invalidPhoneReports", r -> true);
        assertEquals(1, stored.size());
        assertEquals("1006", stored.get(0).get("reported").getAsString());
        assertEquals("21", stored.get(0).get("reasonCode").getAsString());
        assertEquals("Y", stored.get(0).get("mobile").getAsString());
    }
}
