/*
 * Binds the navigation drawer activity's views and clicks from one root view. Eleven views are
 * stored in the activity's fields, and six views get debouncing click listeners that call the
 * activity's handlers; four of those six are also stored as fields. Three different views, the
 * logged-in footer and both membership messages, all lead to onUpgradeMembershipClicked. The
 * binding keeps its own reference to each clickable view, so unbind can remove the listeners after
 * it has nulled the activity's fields.
 */
package com.telmelia.android.hamburger;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public class DrawerActivity_ViewBinding implements Unbinder {
  private DrawerActivity target;

  /**
   * Holds the same view as mLoggedInFooter, kept here so unbind can still clear its listener after
   * the activity field is set to null.
   */
  private View loggedInFooterView;

  private View loggedOutTollFreeView;

  private View membershipBottomMessageView;

  private View membershipTopMessageView;

  private View loginButtonView;

  private View registerButtonView;

  public DrawerActivity_ViewBinding(final DrawerActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener: the view is found once, cast
    // into the field, then given the listener.
    View view;
    target.mHamburgerRecyclerView = Utils.findRequiredViewAsType(source, R.id.hamburger_recycler_view, "field 'mHamburgerRecyclerView'", RecyclerView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.ll_logged_in_footer, "method 'onUpgradeMembershipClicked'");
    // castView checks the already-found view against LinearLayout and throws if it is another
    // class, so the field binding and the click binding share one lookup.
    target.mLoggedInFooter = Utils.castView(view, R.id.ll_logged_in_footer, "field 'mLoggedInFooter'", LinearLayout.class);
    loggedInFooterView = view;
    // DebouncingOnClickListener keeps its enabled flag static, so a quick second tap on any bound
    // view, here or elsewhere, is dropped until the main thread re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpgradeMembershipClicked();
      }
    });
    target.mLoggedOutFooter = Utils.findRequiredViewAsType(source, R.id.ll_logged_out_footer, "field 'mLoggedOutFooter'", LinearLayout.class);
    target.mLoggedOutEditProfileView = Utils.findRequiredViewAsType(source, R.id.ham_logged_out_edit_profile_view, "field 'mLoggedOutEditProfileView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_logged_out_toll_free, "method 'onTollFreeClicked'");
    target.mLoggedOutTollFree = Utils.castView(view, R.id.tv_logged_out_toll_free, "field 'mLoggedOutTollFree'", TextView.class);
    loggedOutTollFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTollFreeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_membership_bottom_message, "method 'onUpgradeMembershipClicked'");
    target.mBottomMembershipButton = Utils.castView(view, R.id.btn_membership_bottom_message, "field 'mBottomMembershipButton'", AppCompatButton.class);
    membershipBottomMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpgradeMembershipClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_membership_top_message, "method 'onUpgradeMembershipClicked'");
    target.mMembershipTopMessageView = Utils.castView(view, R.id.tv_membership_top_message, "field 'mMembershipTopMessageView'", TextView.class);
    membershipTopMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpgradeMembershipClicked();
      }
    });
    target.mMembershipRenewExtMessageView = Utils.findRequiredViewAsType(source, R.id.membership_renew_text_view, "field 'mMembershipRenewExtMessageView'", TextView.class);
    target.mMembershipRenewStartMessageView = Utils.findRequiredViewAsType(source, R.id.tv_membership_renew_start_message, "field 'mMembershipRenewStartMessageView'", TextView.class);
    // The login and register buttons are bound for clicks only; the activity gets no field for
    // them.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onLoginButtonClicked'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onRegisterButtonClicked'");
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DrawerActivity target = this.target;
    // A second unbind throws IllegalStateException here, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields go first; the listener views below are reached through this binding's own
    // references, not through the activity's now-null fields.
    target.mHamburgerRecyclerView = null;
    target.mDrawerLayout = null;
    target.mToolbar = null;
    target.mLoggedInFooter = null;
    target.mLoggedOutFooter = null;
    target.mLoggedOutEditProfileView = null;
    target.mLoggedOutTollFree = null;
    target.mBottomMembershipButton = null;
    target.mMembershipTopMessageView = null;
    target.mMembershipRenewExtMessageView = null;
    target.mMembershipRenewStartMessageView = null;

    loggedInFooterView.setOnClickListener(null);
    loggedInFooterView = null;
    loggedOutTollFreeView.setOnClickListener(null);
    loggedOutTollFreeView = null;
    membershipBottomMessageView.setOnClickListener(null);
    membershipBottomMessageView = null;
    membershipTopMessageView.setOnClickListener(null);
    membershipTopMessageView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
  }
}
