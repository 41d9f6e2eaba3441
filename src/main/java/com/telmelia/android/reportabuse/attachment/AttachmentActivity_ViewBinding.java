/*
 * Binds AttachmentActivity's layout. An attachment TextView and a report Button are each a field
 * and a click target, and three more fields are bound: a message counter TextView, a message
 * AppCompatEditText and a chosen-reason TextView. The two clickable views are kept in private
 * fields so that unbind can clear their listeners, which capture the activity.
 */
package com.telmelia.android.reportabuse.attachment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import com.telmelia.android.R;

public final class AttachmentActivity_ViewBinding implements Unbinder {
  private AttachmentActivity target;

  private View viewAttachDoc;

  private View viewReportAbuse;

  public AttachmentActivity_ViewBinding(final AttachmentActivity target, View source) {
    this.target = target;

    View view;
    // The clickable TextView is found once and then cast, so the tvAttachment field and its
    // listener use the same view.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.attachDocTv, "method 'onAttachDocClicked'");
    target.tvAttachment = butterknife.internal.Utils.castView(view, R.id.attachDocTv, "field 'tvAttachment'", TextView.class);
    viewAttachDoc = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap calls onAttachDocClicked once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAttachDocClicked();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btnReportAbuse, "method 'onReportAbuseClicked'");
    target.btnReportAbuse = butterknife.internal.Utils.castView(view, R.id.btnReportAbuse, "field 'btnReportAbuse'", Button.class);
    viewReportAbuse = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReportAbuseClicked();
      }
    });
    target.tvReportAbuseMessageCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvAbuseTextCountValue, "field 'tvReportAbuseMessageCount'", TextView.class);
    target.tvReportAbuseMessage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.etAbuseText, "field 'tvReportAbuseMessage'", AppCompatEditText.class);
    target.tvReasonChosen = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvReasonChoosen, "field 'tvReasonChosen'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy and the early null make unbind single-use, so a second call finds target null
    // and throws.
    AttachmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAttachment = null;
    target.btnReportAbuse = null;
    target.tvReportAbuseMessageCount = null;
    target.tvReportAbuseMessage = null;
    target.tvReasonChosen = null;

    viewAttachDoc.setOnClickListener(null);
    viewAttachDoc = null;
    viewReportAbuse.setOnClickListener(null);
    viewReportAbuse = null;
  }
}
