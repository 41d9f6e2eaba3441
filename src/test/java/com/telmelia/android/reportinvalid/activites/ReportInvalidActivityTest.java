package com.telmelia.android.reportinvalid.activites;

import static org.junit.Assert.assertEquals;
import static com.telmelia.android.activities.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.buttonaction.ButtonActionManager;
import com.telmelia.android.buttonaction.ContactParams;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.models.Feedback;
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions;
import com.telmelia.android.models.TemplateProfile;
import com.telmelia.android.network.JsServiceFactory;
import com.telmelia.android.network.services.ContactEngineService;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Report a member's phone number invalid from the contact layer that ButtonActionManager builds for a contact answer
 * without contact sections: a paid member's phone display of a listed member (/api/v1/phone/display, that of the app's
 * PHONEVERIFICATION action; no card of the replacement server offers that action, and its View Contact answers
 * with the bottom sheet). The layer's report link (openReportInvalid) opens the screen with its extras; the reasons
 * are the app's lookups; the report reaches the server, whose answer the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportInvalidActivityTest {

    @Test
    public void aPaidMemberReportsAShownNumberAndSeesTheServersAnswer() throws Exception {
        TestServer.store().member("1001").addProperty("subscription", "P");
        Screens.logIn("AR1001");
        waitFor(() -> {
            List<Feedback> groups = JS.getInstance().getFactory().getLookupRepository().getFeedBackOPtions();
            return groups != null && groups.size() > 1;
        });
        SearchResultActivity results = Listings.openSearchResults(1);
        ContactScreens.scrollTo(results, "RG1006");
        TemplateProfile rg = (TemplateProfile) ContactScreens.card(results.getWindow().getDecorView(), "RG1006")
                .getTag(R.id.tag_contact_engine_chat);
        ContactParams params = new ContactParams(rg, null, rg.profileChecksum, null, null, null);
        Map<String, String> query = new HashMap<>();
        params.putParams((Map) query, "CONTACTDETAIL");
        TemplateButtonsActions phone = JsServiceFactory.getInstance()
                .getService(ContactEngineService.class, JS.getInstance().getNetworkConfigHelper().getDefaultRetrofit())
                .getContactPhoneDisplay(query).execute().body();
        View layer = ButtonActionManager.buildInboxActionView(results, params, phone.actionDetails, 0, null);

        layer.findViewById(R.id.tvReportInvalidValue1).performClick();

        Intent report = shadowOf(results).getNextStartedActivity();
        ReportInvalidActivity screen = Robolectric.buildActivity(ReportInvalidActivity.class, report).setup().get();
        RecyclerView reasons = screen.findViewById(R.id.rv_report_invalid_options);
        ContactScreens.layOut(reasons);
        View first = reasons.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Number does not exist",
                ((TextView) first.findViewById(R.id.tv_report_abuse_option_tuple_text)).getText().toString());
        first.findViewById(R.id.rlIncorrectDetails).performClick();
        screen.findViewById(R.id.btnReportInvalid).performClick();

        TextView answer = screen.findViewById(R.id.tvResponseMessage);
        waitFor(() -> answer.getVisibility() == View.VISIBLE);
        assertEquals("Thank you. We will verify the phone number of RG1006.", answer.getText().toString());
        List<JsonObject> stored = TestServer.store().where("invalidPhoneReports", r -> true);
        assertEquals(1, stored.size());
        assertEquals("1006", stored.get(0).get("reported").getAsString());
        assertEquals("21", stored.get(0).get("reasonCode").getAsString());
        assertEquals("Y", stored.get(0).get("mobile").getAsString());
    }
}
