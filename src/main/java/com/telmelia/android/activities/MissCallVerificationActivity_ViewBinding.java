/*
 * Binds eleven views of a MissCallVerificationActivity's layout into its fields: four TextViews,
 * two AppCompatButtons, an ImageView, a LinearLayout and three RelativeLayouts. No listeners are
 * attached, so any click handling for missCallBtn and continueBtn lies outside this binding.
 * unbind nulls all eleven fields and throws IllegalStateException if it is called a second time.
 */
package com.telmelia.android.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class MissCallVerificationActivity_ViewBinding implements Unbinder {
  private MissCallVerificationActivity missCallVerificationActivity;

  public MissCallVerificationActivity_ViewBinding(
      MissCallVerificationActivity missCallVerificationActivity, View source) {
    this.missCallVerificationActivity = missCallVerificationActivity;
    // Every lookup is required. source must hold each id with a view of the stated type, or
    // construction stops with IllegalStateException at the first mismatch and leaves the later
    // fields unset.
    missCallVerificationActivity.tvServiceTextMsg =
        Utils.findRequiredViewAsType(source, R.id.tv_consent_msg, "field 'tvServiceTextMsg'", TextView.class);
    missCallVerificationActivity.tvUnderProgress =
        Utils.findRequiredViewAsType(source, R.id.tv_under_progress, "field 'tvUnderProgress'", TextView.class);
    missCallVerificationActivity.tvTrialsOverMsg =
        Utils.findRequiredViewAsType(source, R.id.tv_trialover_msg, "field 'tvTrialsOverMsg'", TextView.class);
    missCallVerificationActivity.missCallBtn =
        Utils.findRequiredViewAsType(source, R.id.btn_miss_call, "field 'missCallBtn'", AppCompatButton.class);
    missCallVerificationActivity.continueBtn =
        Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'continueBtn'", AppCompatButton.class);
    // Despite its name, timer is bound as a plain TextView.
    missCallVerificationActivity.timer =
        Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
    missCallVerificationActivity.layoutTrialOverLayout =
        Utils.findRequiredViewAsType(source, R.id.layout_trial_over, "field 'layoutTrialOverLayout'", LinearLayout.class);
    // The field ivScuccessFailure and the id iv_success_failue keep their spellings as written;
    // renaming either one means also changing the layout resource or the activity field to match.
    missCallVerificationActivity.ivScuccessFailure =
        Utils.findRequiredViewAsType(source, R.id.iv_success_failue, "field 'ivScuccessFailure'", ImageView.class);
    missCallVerificationActivity.verifiedViewLayout =
        Utils.findRequiredViewAsType(source, R.id.verified_view_layout, "field 'verifiedViewLayout'", RelativeLayout.class);
    missCallVerificationActivity.phoneLayout =
        Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'phoneLayout'", RelativeLayout.class);
    // This is the same id, snack_bar_container, that ContactUsActivity binds to its mSnackView.
    // Here it is looked up only within this activity's source view.
    missCallVerificationActivity.mSnackView =
        Utils.findRequiredViewAsType(source, R.id.snack_bar_container, "field 'mSnackView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MissCallVerificationActivity target = missCallVerificationActivity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    missCallVerificationActivity = null;

    target.tvServiceTextMsg = null;
    target.tvUnderProgress = null;
    target.tvTrialsOverMsg = null;
    target.missCallBtn = null;
    target.continueBtn = null;
    target.timer = null;
    target.layoutTrialOverLayout = null;
    target.ivScuccessFailure = null;
    target.verifiedViewLayout = null;
    target.phoneLayout = null;
    target.mSnackView = null;
  }
}
