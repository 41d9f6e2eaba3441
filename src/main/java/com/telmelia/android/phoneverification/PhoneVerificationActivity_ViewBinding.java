/*
 * Binds PhoneVerificationActivity to its layout: the constructor finds required views by id under
 * the root view, stores them in the activity's fields and sets a debounced click listener on five
 * of them, all routed to the activity's single onClick(View). unbind() reverses this once by
 * nulling the activity's fields and removing each listener. The views with listeners are also kept
 * here, since two of them, the miss-call and OTP verify buttons, have no activity field to reach
 * them through.
 */
package com.telmelia.android.phoneverification;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.telmelia.android.R;
import com.telmelia.android.ui.OTPEditTextView;

public final class PhoneVerificationActivity_ViewBinding implements Unbinder {
   private PhoneVerificationActivity target;
   private View btnVerifyView;
   private View layoutEnterCodeView;
   private View layoutNumberView;
   private View btnVerifyOtpView;
   private View btnMissCallView;

   public PhoneVerificationActivity_ViewBinding(final PhoneVerificationActivity target, View source) {
      this.target = target;
      target.mEdtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_number_code, "field 'mEdtPhoneNum'", EditText.class);
      target.mEdtPhoneISD = Utils.findRequiredViewAsType(source, R.id.et_isd_code, "field 'mEdtPhoneISD'", EditText.class);
      target.mEdtIllusion = Utils.findRequiredViewAsType(source, R.id.et_illusion, "field 'mEdtIllusion'", EditText.class);
      target.mOtpView = Utils.findRequiredViewAsType(source, R.id.otpEditTextView, "field 'mOtpView'", OTPEditTextView.class);
      // The verify button is looked up once as a plain View for the listener and then cast for the
      // field, so field and click source are the same object; castView throws if it is not an
      // AppCompatButton.
      View view = Utils.findRequiredView(source, R.id.btn_verify, "method 'onClick'");
      target.mTxvVerify = Utils.castView(view, R.id.btn_verify, "field 'mTxvVerify'", AppCompatButton.class);
      this.btnVerifyView = view;
      // Every listener passes the clicked view to onClick, so the activity can tell the five
      // sources apart only by the view it receives, and repeated fast clicks are dropped until the
      // listener re-enables itself.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      target.mEnterOtp = Utils.findRequiredViewAsType(source, R.id.tvEnterOtp, "field 'mEnterOtp'", TextView.class);
      target.mTxvResend = Utils.findRequiredViewAsType(source, R.id.txv_resend, "field 'mTxvResend'", TextView.class);
      target.mTxvVerificationMsg = Utils.findRequiredViewAsType(source, R.id.tv_verification_msg, "field 'mTxvVerificationMsg'", TextView.class);
      // Both layouts follow the verify button's pattern: one lookup serves as both field and click
      // target.
      view = Utils.findRequiredView(source, R.id.layout_number, "method 'onClick'");
      target.mLayoutNumber = Utils.castView(view, R.id.layout_number, "field 'mLayoutNumber'", RelativeLayout.class);
      this.layoutNumberView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      view = Utils.findRequiredView(source, R.id.layout_enter_code, "method 'onClick'");
      target.mLayoutEnterCode = Utils.castView(view, R.id.layout_enter_code, "field 'mLayoutEnterCode'", RelativeLayout.class);
      this.layoutEnterCodeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      target.mContainerVerificationMain = Utils.findRequiredViewAsType(source, R.id.container_verification_main, "field 'mContainerVerificationMain'", RelativeLayout.class);
      target.mContainerVerificationOtp = Utils.findRequiredViewAsType(source, R.id.rlVerificationOtp, "field 'mContainerVerificationOtp'", RelativeLayout.class);
      target.mIsDWrapper = Utils.findRequiredViewAsType(source, R.id.isd_wrapper, "field 'mIsDWrapper'", TextInputLayout.class);
      target.mPhoneWrapper = Utils.findRequiredViewAsType(source, R.id.phone_wrapper, "field 'mPhoneWrapper'", TextInputLayout.class);
      target.mSnackView = Utils.findRequiredViewAsType(source, R.id.snack_bar_container, "field 'mSnackView'", RelativeLayout.class);
      target.mTxvConsentMsg = Utils.findRequiredViewAsType(source, R.id.txv_consent_msg, "field 'mTxvConsentMsg'", TextView.class);
      target.mReceiveCallText = Utils.findRequiredViewAsType(source, R.id.txv_receive_call_label, "field 'mReceiveCallText'", TextView.class);
      // The miss-call button gets a listener but no activity field, so btnMissCallView is the only
      // reference kept to it.
      view = Utils.findRequiredView(source, R.id.btn_miss_call, "method 'onClick'");
      this.btnMissCallView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      // The source parameter is reused for the OTP verify button, so after this line it no longer
      // points at the root view and any lookup added below would search the wrong tree.
      source = Utils.findRequiredView(source, R.id.btn_verify_otp, "method 'onClick'");
      this.btnVerifyOtpView = source;
      source.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
   }

   @Override
   public void unbind() {
      PhoneVerificationActivity target = this.target;
      // A second unbind() finds target null and throws rather than silently doing nothing.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         // Nulling the activity's fields drops its references to the bound views.
         target.mEdtPhoneNum = null;
         target.mEdtPhoneISD = null;
         target.mEdtIllusion = null;
         target.mOtpView = null;
         target.mTxvVerify = null;
         target.mEnterOtp = null;
         target.mTxvResend = null;
         target.mTxvVerificationMsg = null;
         target.mLayoutNumber = null;
         target.mLayoutEnterCode = null;
         target.mContainerVerificationMain = null;
         target.mContainerVerificationOtp = null;
         target.mIsDWrapper = null;
         target.mPhoneWrapper = null;
         target.mSnackView = null;
         target.mTxvConsentMsg = null;
         target.mReceiveCallText = null;
         // Each listener holds the activity, so clearing them cuts the view-to-activity link; all
         // five were set in the constructor, so none of these fields is null here.
         this.btnVerifyView.setOnClickListener(null);
         this.btnVerifyView = null;
         this.layoutNumberView.setOnClickListener(null);
         this.layoutNumberView = null;
         this.layoutEnterCodeView.setOnClickListener(null);
         this.layoutEnterCodeView = null;
         this.btnMissCallView.setOnClickListener(null);
         this.btnMissCallView = null;
         this.btnVerifyOtpView.setOnClickListener(null);
         this.btnVerifyOtpView = null;
      }
   }
}
