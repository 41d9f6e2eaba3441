/*
 * Wires the inbox listing screen's toolbar, tab layout and view pager onto InboxListingActivity
 * fields by looking up ids under the root view. unbind clears all three and throws if called
 * again. The fields hold views only between construction and unbind, so code that reads them must
 * run inside that window.
 */
package com.telmelia.android.searchresult.inbox;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.telmelia.android.R;

public final class InboxListingActivity_ViewBinding implements Unbinder {
  private InboxListingActivity target;

  public InboxListingActivity_ViewBinding(InboxListingActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_srp_inbox_listing, "field 'mToolbar'", Toolbar.class);
    // As with the other lookups, a missing id or a type mismatch throws at bind time, and the
    // message names the field.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_srp_inbox_listing, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_srp_inbox_listing, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    InboxListingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
