/*
 * Looks up the activity's views in a given root view, assigns them to its fields, and wires the
 * hangout rule link's click to onClickHangoutLink. unbind later clears those fields and that
 * listener. Every lookup here uses a required finder, so a missing id or a view of the wrong type
 * fails during construction rather than later. unbind may run only once after construction: a
 * second call finds target null and throws.
 */
package com.telmelia.android.chat.contactlisting.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.telmelia.android.R;
import com.telmelia.android.chat.utilities.HangoutLiveView;
import com.telmelia.android.swipefragmentview.SlidingTabLayout;

public final class RealTimeChatContactActivity_ViewBinding implements Unbinder {
  private RealTimeChatContactActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View hangoutRuleLinkView;

  public RealTimeChatContactActivity_ViewBinding(final RealTimeChatContactActivity target,
      View source) {
    this.target = target;

    View view;
    target.mConnectionStatusTV = Utils.findRequiredViewAsType(source, R.id.connection_status, "field 'mConnectionStatusTV'", TextView.class);
    target.mChatContactViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_real_time_chat_contacts, "field 'mChatContactViewPager'", ViewPager.class);
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    // The link view is looked up once and reused for both the TextView field and the click
    // listener. The description string names the click method for the error raised when the id is
    // absent.
    view = Utils.findRequiredView(source, R.id.bt_js_hangout_rule_link, "method 'onClickHangoutLink'");
    target.mHangoutRuleLinkTV = Utils.castView(view, R.id.bt_js_hangout_rule_link, "field 'mHangoutRuleLinkTV'", TextView.class);
    hangoutRuleLinkView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps reach onClickHangoutLink once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHangoutLink();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_chat_contact_listing, "field 'mToolbar'", Toolbar.class);
    target.hangoutStartedStrip = Utils.findRequiredViewAsType(source, R.id.hangout_started_strip, "field 'hangoutStartedStrip'", HangoutLiveView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RealTimeChatContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind throws above instead of nulling the
    // fields again.
    this.target = null;

    target.mConnectionStatusTV = null;
    target.mChatContactViewPager = null;
    target.mSlidingTabLayout = null;
    target.mAppBarLayout = null;
    target.mHangoutRuleLinkTV = null;
    target.mToolbar = null;
    target.hangoutStartedStrip = null;
    target.rootView = null;

    // Removing the listener drops the view's reference to the anonymous listener, which captures
    // the activity.
    hangoutRuleLinkView.setOnClickListener(null);
    hangoutRuleLinkView = null;
  }
}
