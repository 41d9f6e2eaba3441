/*
 * Wires an AadhaarActivity to its inflated layout. The constructor looks up three RelativeLayout
 * containers by id and stores them in the activity's fields, then finds five clickable views and
 * gives each a listener that forwards taps to a handler method on the activity. unbind undoes both
 * steps and may run only once per binding. The constructor needs the full layout under source,
 * because every lookup is required: a missing id or a wrong view type throws IllegalStateException
 * at once instead of leaving a field null.
 */
package com.telmelia.android.aadhaar;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class AadhaarActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private AadhaarActivity aadhaarActivity;

  /**
   * Views that carry listeners are kept here so unbind can detach each one; the activity holds no
   * field for them.
   */
  private View provideAadhaarButtonView;

  private View continueButtonView;

  private View tryAgainButtonView;

  private View closeButtonView;

  private View closeFailureButtonView;

  public AadhaarActivity_ViewBinding(AadhaarActivity aadhaarActivity, View source) {
    this.aadhaarActivity = aadhaarActivity;
    aadhaarActivity.mAadhaarIntroLayout =
        Utils.findRequiredViewAsType(source, R.id.rl_aadhaar_intro, "field 'mAadhaarIntroLayout'", RelativeLayout.class);
    aadhaarActivity.mAadhaarVerificationSuccessLayout =
        Utils.findRequiredViewAsType(source, R.id.rlVerificationSuccess, "field 'mAadhaarVerificationSuccessLayout'", RelativeLayout.class);
    aadhaarActivity.mAadhaarVerificationFailureLayout =
        Utils.findRequiredViewAsType(source, R.id.rlVerificationFailure, "field 'mAadhaarVerificationFailureLayout'", RelativeLayout.class);
    // Each listener captures the constructor parameter, not the field. Nulling the field in unbind
    // therefore does not release the activity; only clearing the listener does.
    View view;
    view = Utils.findRequiredView(source, R.id.btnProvideAadhaar, "method 'onVerifyNowClick'");
    provideAadhaarButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        aadhaarActivity.onVerifyNowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnContinue, "method 'onContinueClick'");
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        aadhaarActivity.onContinueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTryAgain, "method 'onTryAgainClick'");
    tryAgainButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        aadhaarActivity.onTryAgainClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        aadhaarActivity.onCloseClick();
      }
    });
    // A second close control. Both this view and iv_close call the same onCloseClick handler.
    view = Utils.findRequiredView(source, R.id.iv_close_failure, "method 'onCloseClick'");
    closeFailureButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        aadhaarActivity.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    AadhaarActivity target = aadhaarActivity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    aadhaarActivity = null;

    target.mAadhaarIntroLayout = null;
    target.mAadhaarVerificationSuccessLayout = null;
    target.mAadhaarVerificationFailureLayout = null;

    // Detaching the listeners removes the link from these views back to the activity, so a view
    // that outlives the activity can no longer invoke its handlers.
    provideAadhaarButtonView.setOnClickListener(null);
    provideAadhaarButtonView = null;
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    tryAgainButtonView.setOnClickListener(null);
    tryAgainButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    closeFailureButtonView.setOnClickListener(null);
    closeFailureButtonView = null;
  }
}
