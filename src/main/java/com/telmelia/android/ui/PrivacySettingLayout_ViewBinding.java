/*
 * Looks up eight child views of a PrivacySettingLayout, stores them in its fields, and wires the
 * from-time and to-time views so that a click calls the target's handler. Those two views are also
 * kept here so that unbind can detach their listeners after nulling the fields. Unbind may run
 * only once.
 */
package com.telmelia.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class PrivacySettingLayout_ViewBinding implements Unbinder {
  private PrivacySettingLayout target;

  /**
   * Held apart from the target's mTxvFromTime so the listener can still be removed after that
   * field is nulled.
   */
  private View timerInfoFromView;

  private View timerInfoToView;

  public PrivacySettingLayout_ViewBinding(PrivacySettingLayout target) {
    this(target, target);
  }

  public PrivacySettingLayout_ViewBinding(final PrivacySettingLayout target, View source) {
    this.target = target;

    View view;
    target.mTxvTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'mTxvTitle'", TextView.class);
    target.mTxvValue = Utils.findRequiredViewAsType(source, R.id.tv_item_value, "field 'mTxvValue'", TextView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroupPrivacy, "field 'mRadioGroup'", RadioGroup.class);
    target.mImgArrow = Utils.findRequiredViewAsType(source, R.id.ic_down_arrow, "field 'mImgArrow'", ImageView.class);
    target.mTxvTimerHeader = Utils.findRequiredViewAsType(source, R.id.txv_suitable_time_to_call, "field 'mTxvTimerHeader'", TextView.class);
    target.mTimerViewContainer = Utils.findRequiredViewAsType(source, R.id.timer_view_container, "field 'mTimerViewContainer'", LinearLayout.class);
    // The description names the click method, so a missing view reports the handler that needed
    // it. The same view is then cast to InputFieldView for the field.
    view = Utils.findRequiredView(source, R.id.txv_timer_inf_from, "method 'onClickTimerInfoFrom'");
    target.mTxvFromTime = Utils.castView(view, R.id.txv_timer_inf_from, "field 'mTxvFromTime'", InputFieldView.class);
    timerInfoFromView = view;
    // Butter Knife's debouncing listener ignores further clicks until the current one has been
    // handled, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTimerInfoFrom();
      }
    });
    view = Utils.findRequiredView(source, R.id.txv_timer_inf_to, "method 'onClickTimerInfoTo'");
    target.mTxvToTime = Utils.castView(view, R.id.txv_timer_inf_to, "field 'mTxvToTime'", InputFieldView.class);
    timerInfoToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTimerInfoTo();
      }
    });
  }

  @Override
  public void unbind() {
    PrivacySettingLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxvTitle = null;
    target.mTxvValue = null;
    target.mRadioGroup = null;
    target.mImgArrow = null;
    target.mTxvTimerHeader = null;
    target.mTimerViewContainer = null;
    target.mTxvFromTime = null;
    target.mTxvToTime = null;

    // Listeners come off after the target's fields are nulled. That order works because both views
    // are held in this binding, not read back from the target.
    timerInfoFromView.setOnClickListener(null);
    timerInfoFromView = null;
    timerInfoToView.setOnClickListener(null);
    timerInfoToView = null;
  }
}
