/*
 * Looks up four child views of the given root by resource id, casts each to its declared type and
 * stores it in the matching field of the report-invalid activity, while unbind clears those fields
 * again.
 */
package com.telmelia.android.reportinvalid.activites;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.registration.commons.RegistrationFormSubmitButton;
import com.telmelia.android.ui.CircleImageView;

public final class ReportInvalidActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind, which uses it to detect a second
   * call.
   */
  private ReportInvalidActivity activity;

  public ReportInvalidActivity_ViewBinding(ReportInvalidActivity target, View source) {
    this.activity = target;
    // Fails at once with an exception naming the field if the id is absent from the layout or the
    // view has another type.
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'circleImageView'", CircleImageView.class);
    target.titleMssgTv = Utils.findRequiredViewAsType(source, R.id.titleMssgTv, "field 'titleMssgTv'", TextView.class);
    target.rvReportInvalid = Utils.findRequiredViewAsType(source, R.id.rv_report_invalid_options, "field 'rvReportInvalid'", RecyclerView.class);
    target.btnReport = Utils.findRequiredViewAsType(source, R.id.btnReportInvalid, "field 'btnReport'", RegistrationFormSubmitButton.class);
  }

  @Override
  public void unbind() {
    ReportInvalidActivity target = this.activity;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    target.circleImageView = null;
    target.titleMssgTv = null;
    target.rvReportInvalid = null;
    target.btnReport = null;
  }
}
