/*
 * Stores six required views from the source view in fields of a CriticalFieldVerificationActivity
 * and clears those fields again in unbind. Every lookup is required, so a missing id or a view of
 * the wrong class makes the constructor throw. No click listeners are attached, so unbind has
 * nothing to remove except field values.
 */
package com.telmelia.android.criticalfieldverification;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.ui.OTPEditTextView;

public final class CriticalFieldVerificationActivity_ViewBinding implements Unbinder {
  private CriticalFieldVerificationActivity target;

  public CriticalFieldVerificationActivity_ViewBinding(CriticalFieldVerificationActivity target,
      View source) {
    this.target = target;

    target.mOTPVIew = Utils.findRequiredViewAsType(source, R.id.otpEditTextView, "field 'mOTPVIew'", OTPEditTextView.class);
    target.mEnterOtp = Utils.findRequiredViewAsType(source, R.id.tvEnterOtp, "field 'mEnterOtp'", TextView.class);
    // The class given here must match the view that the layout declares at rlResend; otherwise the
    // cast inside findRequiredViewAsType throws.
    target.rlResend = Utils.findRequiredViewAsType(source, R.id.rlResend, "field 'rlResend'", LinearLayout.class);
    target.tvResend = Utils.findRequiredViewAsType(source, R.id.tvResend, "field 'tvResend'", TextView.class);
    target.tvVerificatioMsg = Utils.findRequiredViewAsType(source, R.id.tv_verification_msg, "field 'tvVerificatioMsg'", TextView.class);
    target.mParentView = Utils.findRequiredViewAsType(source, R.id.rlVerificationOtp, "field 'mParentView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CriticalFieldVerificationActivity target = this.target;
    // A second unbind throws here because the first one set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOTPVIew = null;
    target.mEnterOtp = null;
    target.rlResend = null;
    target.tvResend = null;
    target.tvVerificatioMsg = null;
    target.mParentView = null;
  }
}
