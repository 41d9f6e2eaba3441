/*
 * Binds a RenewalCalActivity to its layout. The constructor assigns three required RelativeLayouts
 * to the activity. It also attaches debouncing click listeners to the offer, close and help views,
 * which are held only by this class. unbind() nulls the three layout fields, detaches the
 * listeners, and throws on a second call.
 */
package com.telmelia.android.cal.renewalcal;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class RenewalCalActivity_ViewBinding implements Unbinder {
  private RenewalCalActivity target;

  /**
   * The three clickable views have no activity field, so these fields are the only references
   * unbind() can use to remove their listeners.
   */
  private View viewOffer;

  private View viewClose;

  private View viewHelp;

  public RenewalCalActivity_ViewBinding(final RenewalCalActivity target, View source) {
    this.target = target;

    View view;
    target.mExpiringRenewalLayout = Utils.findRequiredViewAsType(source, R.id.rlExpiringRenewal, "field 'mExpiringRenewalLayout'", RelativeLayout.class);
    target.mBestOfferRenewalLayout = Utils.findRequiredViewAsType(source, R.id.rlBestOfferRenewal, "field 'mBestOfferRenewalLayout'", RelativeLayout.class);
    target.mTimeRunningRenewalLayout = Utils.findRequiredViewAsType(source, R.id.rlTimeRunningRenewal, "field 'mTimeRunningRenewalLayout'", RelativeLayout.class);
    // The offer, close and help views are also required; a layout lacking any of these ids throws
    // IllegalStateException here.
    view = Utils.findRequiredView(source, R.id.tv_yes_btn, "method 'onOfferButtonClick'");
    viewOffer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOfferButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseButtonClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txv_contact, "method 'onHelpClick'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHelpClick();
      }
    });
  }

  @Override
  public void unbind() {
    RenewalCalActivity target = this.target;
    // Because target is cleared just below, a second call to unbind() ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExpiringRenewalLayout = null;
    target.mBestOfferRenewalLayout = null;
    target.mTimeRunningRenewalLayout = null;

    viewOffer.setOnClickListener(null);
    viewOffer = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
  }
}
