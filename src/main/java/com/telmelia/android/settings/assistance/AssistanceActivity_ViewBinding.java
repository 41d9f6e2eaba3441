/*
 * Connects AssistanceActivity's fields and click handlers to views in its layout. The constructor
 * looks up each view by ID under source and stores it in the matching field. It also attaches
 * listeners that forward toll-free and callback taps to the activity's methods. unbind clears
 * every field and detaches both listeners.
 */
package com.telmelia.android.settings.assistance;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class AssistanceActivity_ViewBinding implements Unbinder {
  private AssistanceActivity target;

  /**
   * Holds the toll-free view, and requestCallbackView below holds the callback view, so that
   * unbind can detach their listeners.
   */
  private View tollFreeView;

  private View requestCallbackView;

  public AssistanceActivity_ViewBinding(final AssistanceActivity target, View source) {
    this.target = target;

    View view;
    target.mSettingsRv = Utils.findRequiredViewAsType(source, R.id.rv_assistance_settings_list, "field 'mSettingsRv'", RecyclerView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rl_assistance_root_layout, "field 'mRootView'", RelativeLayout.class);
    // If the layout lacks this ID, the required lookup throws with an error naming
    // onClickCallOrEmailView. The click handler is therefore never left unwired without notice.
    view = Utils.findRequiredView(source, R.id.tv_toll_free, "method 'onClickCallOrEmailView'");
    target.mTvTollFree = Utils.castView(view, R.id.tv_toll_free, "field 'mTvTollFree'", AppCompatTextView.class);
    tollFreeView = view;
    // DebouncingOnClickListener ignores repeat taps that arrive before it re-enables clicks, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCallOrEmailView();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_request_callback, "method 'onRequestCallBackClick'");
    target.mTvRequestCallBack = Utils.castView(view, R.id.tv_request_callback, "field 'mTvRequestCallBack'", AppCompatTextView.class);
    requestCallbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRequestCallBackClick();
      }
    });
    target.mTxvHeader = Utils.findRequiredViewAsType(source, R.id.txv_header, "field 'mTxvHeader'", AppCompatTextView.class);
    target.mTxvTiming = Utils.findRequiredViewAsType(source, R.id.txv_timing, "field 'mTxvTiming'", AppCompatTextView.class);
    // This is a plain findViewById rather than a required lookup, so mLine2 stays null if the
    // layout has no line2 view.
    target.mLine2 = source.findViewById(R.id.line2);
  }

  @Override
  public void unbind() {
    AssistanceActivity target = this.target;
    // A second call to unbind throws here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingsRv = null;
    target.mRootView = null;
    target.mTvTollFree = null;
    target.mTvRequestCallBack = null;
    target.mTxvHeader = null;
    target.mTxvTiming = null;
    target.mLine2 = null;

    // Detaching the listeners stops the views from keeping the anonymous listeners reachable after
    // unbind, and through those listeners the activity.
    tollFreeView.setOnClickListener(null);
    tollFreeView = null;
    requestCallbackView.setOnClickListener(null);
    requestCallbackView = null;
  }
}
