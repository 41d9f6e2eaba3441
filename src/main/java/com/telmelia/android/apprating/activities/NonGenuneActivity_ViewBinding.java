/*
 * Wires the non-genuine report screen of a NonGenuneActivity: the reason text field is bound to
 * edtReason, and two views get debounced click listeners, one calling onAttachDocClicked and one
 * calling onBtnClickedNonGenuineClicked. unbind undoes both, once only.
 */
package com.telmelia.android.apprating.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class NonGenuneActivity_ViewBinding implements Unbinder {
  private NonGenuneActivity target;

  private View viewAttachDoc;

  private View viewNonGenuine;

  public NonGenuneActivity_ViewBinding(final NonGenuneActivity target, View source) {
    this.target = target;

    View view;
    target.edtReason = Utils.findRequiredViewAsType(source, R.id.etIssueText, "field 'edtReason'", EditText.class);
    // These two clickable views are not stored as activity fields, so viewAttachDoc and
    // viewNonGenuine are the only references unbind can use to detach them.
    view = Utils.findRequiredView(source, R.id.attachDocTv, "method 'onAttachDocClicked'");
    viewAttachDoc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachDocClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_nonGenuine, "method 'onBtnClickedNonGenuineClicked'");
    viewNonGenuine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClickedNonGenuineClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NonGenuneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtReason = null;

    // Removing the listeners drops the anonymous classes that capture the activity.
    viewAttachDoc.setOnClickListener(null);
    viewAttachDoc = null;
    viewNonGenuine.setOnClickListener(null);
    viewNonGenuine = null;
  }
}
