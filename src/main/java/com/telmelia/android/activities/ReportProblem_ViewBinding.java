/*
 * Binds the problem-report screen's layout to ReportProblem. The constructor fills six of the
 * activity's view fields from the given root, and each lookup throws if its id is missing or has
 * the wrong view type. No listeners are attached, so unbind only nulls the fields. unbind may run
 * once; a second call finds target null and throws.
 */
package com.telmelia.android.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.telmelia.android.R;

public final class ReportProblem_ViewBinding implements Unbinder {
    private ReportProblem target;

    public ReportProblem_ViewBinding(ReportProblem reportProblem, View view) {
        this.target = reportProblem;
        reportProblem.mSnackView = Utils.findRequiredViewAsType(view, R.id.rlParent, "field 'mSnackView'", RelativeLayout.class);
        reportProblem.tvSend = Utils.findRequiredViewAsType(view, R.id.sendReport, "field 'tvSend'", AppCompatButton.class);
        reportProblem.etReport = Utils.findRequiredViewAsType(view, R.id.etReportProblem, "field 'etReport'", EditText.class);
        reportProblem.tilReportProblem = Utils.findRequiredViewAsType(view, R.id.til_report_problem, "field 'tilReportProblem'", TextInputLayout.class);
        reportProblem.tvReporterId = Utils.findRequiredViewAsType(view, R.id.tvReporterId, "field 'tvReporterId'", TextView.class);
        // The field named tvTitle is bound to the tvSubtitle id.
        reportProblem.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvSubtitle, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ReportProblem reportProblem = this.target;
        if (reportProblem == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so the binding no longer refers to the activity
        // even if clearing a field fails.
        this.target = null;
        reportProblem.mSnackView = null;
        reportProblem.tvSend = null;
        reportProblem.etReport = null;
        reportProblem.tilReportProblem = null;
        reportProblem.tvReporterId = null;
        reportProblem.tvTitle = null;
    }
}
