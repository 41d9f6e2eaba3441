/*
 * Binds the reset-password screen's views to fields of a ResetPasswordActivity: the constructor
 * looks up each view by id in the given source view and writes it into the activity, and unbind
 * nulls the same fields again. The constructor must run after the layout is inflated, because
 * every lookup is required and ButterKnife throws IllegalStateException when an id is absent or
 * the view has another type. No click listeners are set here, so unbind has only fields to clear,
 * and it may be called once.
 */
package com.telmelia.android.activities.resetpassword;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.telmelia.android.R;
import com.telmelia.android.ui.InputOpenFieldView;
import com.telmelia.android.ui.OTPEditTextView;

public final class ResetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; unbind sets it to null so that a second unbind can be detected.
   */
  private ResetPasswordActivity target;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
    this.target = target;

    // Each quoted string is used only in the error message when a lookup fails, so it should keep
    // matching the field it describes.
    target.btnGetOtp = Utils.findRequiredViewAsType(source, R.id.btn_get_otp, "field 'btnGetOtp'", AppCompatButton.class);
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.bChangePassword, "field 'btnReset'", AppCompatButton.class);
    target.rlPhoneView = Utils.findRequiredViewAsType(source, R.id.rlPhone, "field 'rlPhoneView'", RelativeLayout.class);
    // The wrapper and the text field are kept apart by type: the InputOpenFieldView with id
    // et_email goes to etEmailView, and the AppCompatEditText with id et_email_view goes to
    // etEmail.
    target.etEmailView = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmailView'", InputOpenFieldView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email_view, "field 'etEmail'", AppCompatEditText.class);
    target.rgReset = Utils.findRequiredViewAsType(source, R.id.rgReset, "field 'rgReset'", RadioGroup.class);
    target.vfReset = Utils.findRequiredViewAsType(source, R.id.vfReset, "field 'vfReset'", ViewFlipper.class);
    target.phoneNumEdit = Utils.findRequiredViewAsType(source, R.id.et_number_code, "field 'phoneNumEdit'", EditText.class);
    target.phoneISDEdit = Utils.findRequiredViewAsType(source, R.id.et_isd_code, "field 'phoneISDEdit'", EditText.class);
    target.mOTPVIew = Utils.findRequiredViewAsType(source, R.id.otpEditTextView, "field 'mOTPVIew'", OTPEditTextView.class);
    target.mEnterOtp = Utils.findRequiredViewAsType(source, R.id.tvEnterOtp, "field 'mEnterOtp'", TextView.class);
    target.rlResend = Utils.findRequiredViewAsType(source, R.id.rlResend, "field 'rlResend'", LinearLayout.class);
    target.tvResend = Utils.findRequiredViewAsType(source, R.id.tvResend, "field 'tvResend'", TextView.class);
    // The phone inputs and the password inputs each have a TextInputLayout wrapper bound to its
    // own field, separate from the EditText inside it.
    target.isdWrapper = Utils.findRequiredViewAsType(source, R.id.isd_wrapper, "field 'isdWrapper'", TextInputLayout.class);
    target.phoneWrapper = Utils.findRequiredViewAsType(source, R.id.phone_wrapper, "field 'phoneWrapper'", TextInputLayout.class);
    target.mSnackView = Utils.findRequiredViewAsType(source, R.id.snack_bar_container, "field 'mSnackView'", LinearLayout.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.etNewPassword, "field 'etNewPassword'", EditText.class);
    target.tilNewPassword = Utils.findRequiredViewAsType(source, R.id.til_new_password, "field 'tilNewPassword'", TextInputLayout.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.etReEnterNewPassword, "field 'etConfirmPassword'", EditText.class);
    target.tilReNewPassword = Utils.findRequiredViewAsType(source, R.id.til_re_new_password, "field 'tilReNewPassword'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // A second call finds target already null and throws rather than clearing the activity twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the views means the binding no longer holds the
    // activity from here on.
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity keeps no views after
    // unbind; a field added above must also be cleared here.
    target.btnGetOtp = null;
    target.btnReset = null;
    target.rlPhoneView = null;
    target.etEmailView = null;
    target.etEmail = null;
    target.rgReset = null;
    target.vfReset = null;
    target.phoneNumEdit = null;
    target.phoneISDEdit = null;
    target.mOTPVIew = null;
    target.mEnterOtp = null;
    target.rlResend = null;
    target.tvResend = null;
    target.isdWrapper = null;
    target.phoneWrapper = null;
    target.mSnackView = null;
    target.etNewPassword = null;
    target.tilNewPassword = null;
    target.etConfirmPassword = null;
    target.tilReNewPassword = null;
  }
}
