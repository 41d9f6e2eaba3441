/*
 * Assigns the interests fragment's views from a given root view and hooks the view-all text's
 * click to onClickViewAllInterest. unbind undoes both and throws if it is called a second time.
 */
package com.telmelia.android.chat.interest;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class RealTimeInterestsFragment_ViewBinding implements Unbinder {
  private RealTimeInterestsFragment target;

  private View viewAllInterestView;

  public RealTimeInterestsFragment_ViewBinding(final RealTimeInterestsFragment target,
      View source) {
    this.target = target;

    View view;
    // This field and mEmptyView use plain findViewById, so they are null in layouts without those
    // ids, while the required lookups below throw instead.
    target.mInterestWithMsgSwitchView = source.findViewById(R.id.rlInterestWithMessageLayoutSwitch);
    target.mInterestWithMsgSwitch = Utils.findRequiredViewAsType(source, R.id.switchInterestWithMessage, "field 'mInterestWithMsgSwitch'", SwitchCompat.class);
    target.mEmptyView = source.findViewById(R.id.empty_view);
    // One lookup serves both the TextView field and the click listener. The string names the
    // method for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_view_all_interest, "method 'onClickViewAllInterest'");
    target.mViewAllInterestMsgTV = Utils.castView(view, R.id.tv_view_all_interest, "field 'mViewAllInterestMsgTV'", TextView.class);
    // Held so unbind can remove the listener from this same view.
    viewAllInterestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewAllInterest();
      }
    });
    target.mEmptyMsgTV = Utils.findRequiredViewAsType(source, R.id.tv_blank_message, "field 'mEmptyMsgTV'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_interests, "field 'mRecyclerView'", RecyclerView.class);
    target.mSyncProgressView = Utils.findRequiredViewAsType(source, R.id.sync_progress, "field 'mSyncProgressView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RealTimeInterestsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInterestWithMsgSwitchView = null;
    target.mInterestWithMsgSwitch = null;
    target.mEmptyView = null;
    target.mViewAllInterestMsgTV = null;
    target.mEmptyMsgTV = null;
    target.mRecyclerView = null;
    target.mSyncProgressView = null;

    // Detaching the listener breaks the view's link to the anonymous listener, which captures the
    // fragment.
    viewAllInterestView.setOnClickListener(null);
    viewAllInterestView = null;
  }
}
