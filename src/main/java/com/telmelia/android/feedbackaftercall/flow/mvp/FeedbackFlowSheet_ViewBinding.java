/*
 * Binds the submit and close views of a feedback flow sheet so that taps call onSubmitClicked and
 * onCloseClicked on the target, through listeners that debounce repeated taps; unbind detaches
 * both listeners and the target exactly once.
 */
package com.telmelia.android.feedbackaftercall.flow.mvp;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class FeedbackFlowSheet_ViewBinding implements Unbinder {
  private FeedbackFlowSheet target;

  private View tvSubmitView;

  private View ivCloseView;

  public FeedbackFlowSheet_ViewBinding(final FeedbackFlowSheet target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvSubmit, "method 'onSubmitClicked'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onCloseClicked'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the sheet.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
