/*
 * Reaches the report screen the way a member does: through help and support in home's drawer and
 * that screen's second row, then builds the ReportProblem activity that was started. An empty send
 * must set an error on the text input layout that wraps the message field. A filled send must
 * close the screen and leave exactly one record in the problemReports store, holding the text and
 * reporter id 1001.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.settings.Drawer;
import com.telmelia.android.settings.assistance.AssistanceActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Report a problem from the help and assistance screen (home's drawer): the description reaches the server and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class ReportProblemTest {

    @Test
    public void theDescribedProblemIsSent() throws Exception {
        Screens.logIn("AR1001");
        AssistanceActivity help = Drawer.open("Help & Support", AssistanceActivity.class);
        RecyclerView rows = help.findViewById(R.id.rv_assistance_settings_list);
        Screens.layOut(rows);
        // Position 1 is the second row; the title check below confirms that it is the report row.
        TextView reportRow = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_toggleTitleText);
        assertEquals("Report a problem", reportRow.getText().toString());
        reportRow.performClick();
        // Runs the main looper's pending tasks so the activity started by the click is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(help).getNextStartedActivity();
        assertEquals(ReportProblem.class.getName(), intent.getComponent().getClassName());

        ReportProblem report = Robolectric.buildActivity(ReportProblem.class, intent).setup().get();
        // sent empty: the field's own box shows the error
        report.findViewById(R.id.sendReport).performClick();
        TextInputLayout field = report.findViewById(R.id.til_report_problem);
        // Confirms that the layout wraps this very field, so the error below belongs to it.
        assertEquals(report.findViewById(R.id.etReportProblem), field.getEditText());
        assertEquals("Please provide a reason for reporting abuse", field.getError().toString());
        ((EditText) report.findViewById(R.id.etReportProblem)).setText("Photos do not load & the app hangs");
        // The ampersand in the text checks that it reaches the store unchanged.
        report.findViewById(R.id.sendReport).performClick();
        Screens.waitFor(report::isFinishing);

        // The always-true filter returns every stored report, of which exactly one must exist.
        List<JsonObject> stored = TestServer.store().where("problemReports", r -> true);
        assertEquals(1, stored.size());
        assertEquals("Photos do not load & the app hangs", stored.get(0).get("message").getAsString());
        assertEquals("1001", stored.get(0).get("reporter").getAsString());
    }
}
