/*
 * Connects a ContactVerificationActivity to its layout by storing six required views from the
 * source view in the activity's fields and sending clicks on the verify button to the activity's
 * onClick. The constructor does all lookups and also keeps the button, so that unbind can later
 * remove its listener. unbind clears the activity's fields and the listener, and it can succeed
 * only once per binding instance.
 */
package com.telmelia.android.contactVerification;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.ui.OTPEditTextView;

public final class ContactVerificationActivity_ViewBinding implements Unbinder {
  private ContactVerificationActivity target;

  /**
   * The activity has no field for this button, so the binding keeps its own reference to it only
   * for removing the click listener in unbind.
   */
  private View verifyOtpButton;

  public ContactVerificationActivity_ViewBinding(final ContactVerificationActivity target,
      View source) {
    this.target = target;

    View view;
    target.mOtpView = Utils.findRequiredViewAsType(source, R.id.otpEditTextView, "field 'mOtpView'", OTPEditTextView.class);
    target.mEnterOtp = Utils.findRequiredViewAsType(source, R.id.tvEnterOtp, "field 'mEnterOtp'", TextView.class);
    target.mTxvResend = Utils.findRequiredViewAsType(source, R.id.txv_resend, "field 'mTxvResend'", TextView.class);
    target.mTxvVerificationMsg = Utils
        .findRequiredViewAsType(source, R.id.tv_verification_msg, "field 'mTxvVerificationMsg'", TextView.class);
    target.mLayoutEnterCode = Utils
        .findRequiredViewAsType(source, R.id.layout_enter_code, "field 'mLayoutEnterCode'", RelativeLayout.class);
    target.mContainerVerificationOtp = Utils
        .findRequiredViewAsType(source, R.id.rlVerificationOtp, "field 'mContainerVerificationOtp'", RelativeLayout.class);
    // Looked up as a plain View because only its clicks are needed; findRequiredView throws if
    // btn_verify_otp is not in the layout.
    view = Utils.findRequiredView(source, R.id.btn_verify_otp, "method 'onClick'");
    verifyOtpButton = view;
    // Each click that the debouncing listener accepts is forwarded to target.onClick along with
    // the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ContactVerificationActivity target = this.target;
    // The first unbind sets this.target to null right after this check, so a second call throws
    // here instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOtpView = null;
    target.mEnterOtp = null;
    target.mTxvResend = null;
    target.mTxvVerificationMsg = null;
    target.mLayoutEnterCode = null;
    target.mContainerVerificationOtp = null;

    verifyOtpButton.setOnClickListener(null);
    verifyOtpButton = null;
  }
}
