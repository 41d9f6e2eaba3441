/*
 * Connects four clickable views in a FrequencyRateUsActivity layout to its handler methods and
 * later disconnects them. The constructor looks up each view in source, keeps it in a field and
 * installs a debounced listener. unbind reverses this once and marks itself spent by nulling
 * target.
 */
package com.telmelia.android.layer.frequencyrate.rate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.telmelia.android.R;

public final class FrequencyRateUsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null is the only signal that the bindings were
   * cleared.
   */
  private FrequencyRateUsActivity target;

  private View closeScreenView;

  private View yesButton;

  private View noButton;

  private View remindMeLaterView;

  public FrequencyRateUsActivity_ViewBinding(final FrequencyRateUsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this description when the id is absent
    // from source, so a layout missing the close icon fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_close_screen, "method 'onCloseButtonClick'");
    closeScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonYes, "method 'onYesClick'");
    yesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonNo, "method 'onNoClick'");
    noButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRemindMeLater, "method 'onRemindLaterClick'");
    remindMeLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemindLaterClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws here instead of dereferencing the already-null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeScreenView.setOnClickListener(null);
    closeScreenView = null;
    yesButton.setOnClickListener(null);
    yesButton = null;
    noButton.setOnClickListener(null);
    noButton = null;
    remindMeLaterView.setOnClickListener(null);
    remindMeLaterView = null;
  }
}
