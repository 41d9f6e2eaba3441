/*
 * Binds IncompleteProfileActivity's root coordinator layout, view pager and toolbar from the
 * source view into the activity's fields; unbind clears them again.
 */
package com.telmelia.android.incomplete;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.ui.CustomViewPager;

public final class IncompleteProfileActivity_ViewBinding implements Unbinder {
  private IncompleteProfileActivity target;

  public IncompleteProfileActivity_ViewBinding(IncompleteProfileActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, so the layout must
    // define all three with these types.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.main_frame, "field 'mRootView'", CoordinatorLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", CustomViewPager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    IncompleteProfileActivity target = this.target;
    // A second unbind call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mViewPager = null;
    target.mToolbar = null;
  }
}
