/*
 * Binds the views of the Aadhaar screen into fields of an AadhaarCalActivity and clears them
 * again. The constructor looks up each view by id inside the given source view and writes it
 * straight into the activity's fields. unbind later sets those same fields back to null and drops
 * the stored activity. The two calls pair up: construct once after the layout is in place, and
 * unbind once when the views go away, because a second unbind throws.
 */
package com.telmelia.android.cal;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.telmelia.android.R;
import com.telmelia.android.cal.ui.AadhaarCardEditText;

public final class AadhaarCalActivity_ViewBinding implements Unbinder {
   /**
    * Activity whose fields are filled in. It becomes null after unbind, which is how a repeated
    * unbind is detected.
    */
   private AadhaarCalActivity target;

   public AadhaarCalActivity_ViewBinding(AadhaarCalActivity target, View source) {
      this.target = target;
      // This is a plain findViewById, unlike the other lookups. If the layout has no
      // rl_cal_aadhaar view, mSnackView is left null instead of binding failing, so code using it
      // must handle null.
      target.mSnackView = source.findViewById(R.id.rl_cal_aadhaar);
      // Required lookups throw IllegalStateException naming the quoted field when the id is absent
      // or the view is not of the given class. A layout change that drops or retypes one of these
      // views therefore fails here, at bind time.
      target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.mAadhaarEditTextView = Utils.findRequiredViewAsType(source, R.id.aadhaar_num_etv, "field 'mAadhaarEditTextView'", AadhaarCardEditText.class);
      target.mTilName = Utils.findRequiredViewAsType(source, R.id.name_wrapper, "field 'mTilName'", TextInputLayout.class);
      target.mAadhaarCardHolderNameETV = Utils.findRequiredViewAsType(source, R.id.name_etv, "field 'mAadhaarCardHolderNameETV'", EditText.class);
      target.mConsentCheckBoxIV = Utils.findRequiredViewAsType(source, R.id.consent_cbx, "field 'mConsentCheckBoxIV'", CheckBox.class);
      target.mCountdownTimerTV = Utils.findRequiredViewAsType(source, R.id.aadhaarcal_progess_countdown, "field 'mCountdownTimerTV'", TextView.class);
      target.mProgressLabel = Utils.findRequiredViewAsType(source, R.id.aadhaarcal_progess_text, "field 'mProgressLabel'", TextView.class);
      target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvAadhaarHint = Utils.findRequiredViewAsType(source, R.id.text_below_aadhaartv, "field 'tvAadhaarHint'", TextView.class);
      target.tvConsent = Utils.findRequiredViewAsType(source, R.id.consent_legal_signleline_tv, "field 'tvConsent'", TextView.class);
      target.mVerifyTv = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'mVerifyTv'", AppCompatButton.class);
      target.rlVerificationProgress = Utils.findRequiredViewAsType(source, R.id.aadhaarcal_progess_rl, "field 'rlVerificationProgress'", RelativeLayout.class);
      // The layout view with id aadharcal_ll must be a ScrollView. Changing it to another
      // container type makes this cast check throw.
      target.rlAadharView = Utils.findRequiredViewAsType(source, R.id.aadharcal_ll, "field 'rlAadharView'", ScrollView.class);
      target.mProgressBarContainer = Utils.findRequiredViewAsType(source, R.id.progress_bar_container, "field 'mProgressBarContainer'", FrameLayout.class);
      target.tvAadhaarLabel = Utils.findRequiredViewAsType(source, R.id.tvAadhaarLabel, "field 'tvAadhaarLabel'", TextView.class);
      target.mSkipTv = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'mSkipTv'", TextView.class);
      target.rlAadhaarIntro = Utils.findRequiredViewAsType(source, R.id.rl_aadhaar_intro, "field 'rlAadhaarIntro'", RelativeLayout.class);
      target.rlAadhaarEntry = Utils.findRequiredViewAsType(source, R.id.rl_aadhaar_entry, "field 'rlAadhaarEntry'", RelativeLayout.class);
      target.btnProvideAadhaar = Utils.findRequiredViewAsType(source, R.id.btnProvideAadhaar, "field 'btnProvideAadhaar'", AppCompatButton.class);
   }

   @Override
   public void unbind() {
      // A local copy lets the null check and the field clearing work on one reference while
      // this.target is reset.
      AadhaarCalActivity target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing the stored target first means any later call to unbind throws instead of
         // nulling the fields a second time.
         this.target = null;
         // Nulls every field set in the constructor, including the optional mSnackView, so the
         // activity holds no view references after unbinding.
         target.mSnackView = null;
         target.toolbar = null;
         target.mAadhaarEditTextView = null;
         target.mTilName = null;
         target.mAadhaarCardHolderNameETV = null;
         target.mConsentCheckBoxIV = null;
         target.mCountdownTimerTV = null;
         target.mProgressLabel = null;
         target.tvTitle = null;
         target.tvAadhaarHint = null;
         target.tvConsent = null;
         target.mVerifyTv = null;
         target.rlVerificationProgress = null;
         target.rlAadharView = null;
         target.mProgressBarContainer = null;
         target.tvAadhaarLabel = null;
         target.mSkipTv = null;
         target.rlAadhaarIntro = null;
         target.rlAadhaarEntry = null;
         target.btnProvideAadhaar = null;
      }
   }
}
