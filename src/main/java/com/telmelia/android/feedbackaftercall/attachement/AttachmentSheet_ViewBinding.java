/*
 * Connects an AttachmentSheet to its close, attach-document and submit views and disconnects them
 * again. The constructor finds each view by id in source, keeps it, and routes its debounced
 * clicks to the matching no-argument handler on the sheet. unbind removes all three listeners and
 * drops the references.
 */
package com.telmelia.android.feedbackaftercall.attachement;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class AttachmentSheet_ViewBinding implements Unbinder {
  private AttachmentSheet target;

  private View ivClose;

  private View attachDocTv;

  private View tvSubmit;

  public AttachmentSheet_ViewBinding(final AttachmentSheet target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when an id is missing from source and names the handler in its
    // message. Binding therefore stops at the first absent view.
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onCloseClicked'");
    this.ivClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.attachDocTv, "method 'onAttachDocClicked'");
    this.attachDocTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAttachDocClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSubmit, "method 'onSubmitClicked'");
    this.tvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared first, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    this.ivClose.setOnClickListener(null);
    this.ivClose = null;

    this.attachDocTv.setOnClickListener(null);
    this.attachDocTv = null;

    this.tvSubmit.setOnClickListener(null);
    this.tvSubmit = null;
  }
}
