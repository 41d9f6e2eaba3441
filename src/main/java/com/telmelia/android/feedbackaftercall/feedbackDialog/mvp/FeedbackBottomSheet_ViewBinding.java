/*
 * Wires three clickable views of a feedback bottom sheet to its handler methods. The constructor
 * looks each view up by id in the given root, keeps a reference to it and sets a debouncing click
 * listener that calls the matching method on the target. unbind clears the target and removes
 * every listener, and it can run only once per binding.
 */
package com.telmelia.android.feedbackaftercall.feedbackDialog.mvp;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class FeedbackBottomSheet_ViewBinding implements Unbinder {
  private FeedbackBottomSheet target;

  private View ivCloseView;

  private View tvYesView;

  private View tvNoView;

  public FeedbackBottomSheet_ViewBinding(final FeedbackBottomSheet target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, so the layout must contain all
    // three views before this constructor runs.
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onCloseButtonClicked'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvYes, "method 'onYesClicked'");
    tvYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNo, "method 'onNoClicked'");
    tvNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvYesView.setOnClickListener(null);
    tvYesView = null;
    tvNoView.setOnClickListener(null);
    tvNoView = null;
  }
}
