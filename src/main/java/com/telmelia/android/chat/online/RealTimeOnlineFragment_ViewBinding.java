/*
 * Assigns the online fragment's empty message, refresh button, list and progress views from a
 * given root view. It throws at once if any id is missing or has the wrong view type. unbind nulls
 * those fields again and throws if it is called twice.
 */
package com.telmelia.android.chat.online;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class RealTimeOnlineFragment_ViewBinding implements Unbinder {
  private RealTimeOnlineFragment target;

  /**
   * No listeners are attached here, so unbind has only fields to clear; clicks on
   * mRefreshContactsBtn are not wired by this class.
   */
  public RealTimeOnlineFragment_ViewBinding(RealTimeOnlineFragment target, View source) {
    this.target = target;

    target.mEmptyTV = Utils.findRequiredViewAsType(source, R.id.tv_blank_message, "field 'mEmptyTV'", TextView.class);
    target.mRefreshContactsBtn = Utils.findRequiredViewAsType(source, R.id.bt_online_chat_contact_refresh, "field 'mRefreshContactsBtn'", Button.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_online_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSyncProgressView = Utils.findRequiredViewAsType(source, R.id.sync_progress, "field 'mSyncProgressView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RealTimeOnlineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyTV = null;
    target.mRefreshContactsBtn = null;
    target.mRecyclerView = null;
    target.mSyncProgressView = null;
  }
}
