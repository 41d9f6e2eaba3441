/*
 * Binds ReportAbuseActivity's layout: a RecyclerView of options, a report button that is both a
 * field and a click target, a CircleImageView thumbnail and a title TextView. The button is also
 * kept in viewReportAbuse so that unbind can remove its listener, which holds the activity. unbind
 * nulls the four fields and throws on a second call.
 */
package com.telmelia.android.reportabuse;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telmelia.android.R;
import com.telmelia.android.ui.CircleImageView;

public final class ReportAbuseActivity_ViewBinding implements Unbinder {
  private ReportAbuseActivity target;

  private View viewReportAbuse;

  public ReportAbuseActivity_ViewBinding(final ReportAbuseActivity target, View source) {
    this.target = target;

    View view;
    target.rvReportAbuse = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_report_abuse_options, "field 'rvReportAbuse'", RecyclerView.class);
    // The view is found once with findRequiredView and then cast to Button, so the flReportAbuse
    // field and the onReportAbuseClicked listener share one view.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btnReportAbuse, "method 'onReportAbuseClicked'");
    target.flReportAbuse = butterknife.internal.Utils.castView(view, R.id.btnReportAbuse, "field 'flReportAbuse'", Button.class);
    viewReportAbuse = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReportAbuseClicked();
      }
    });
    target.circleImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivThumbnail, "field 'circleImageView'", CircleImageView.class);
    target.titleMssgTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_mssg, "field 'titleMssgTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportAbuseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvReportAbuse = null;
    target.flReportAbuse = null;
    target.circleImageView = null;
    target.titleMssgTv = null;

    // Clearing the listener ends the view's reference to the activity through the anonymous
    // listener, which captured target.
    viewReportAbuse.setOnClickListener(null);
    viewReportAbuse = null;
  }
}
