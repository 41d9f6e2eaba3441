/*
 * Binds four views of RegistrationHelpActivity's layout to its fields: two ViewPagers, a
 * CirclePageIndicator and a Toolbar. The constructor looks up each view in source by id and fails
 * if one is missing or has the wrong type. unbind nulls the same fields and may run only once.
 */
package com.telmelia.android.registration.regnew.help;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.telmelia.android.R;
import com.telmelia.android.swipefragmentview.CirclePageIndicator;

public final class RegistrationHelpActivity_ViewBinding implements Unbinder {
  private RegistrationHelpActivity target;

  public RegistrationHelpActivity_ViewBinding(RegistrationHelpActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or the
    // view is not of the given class, so each of these ids must exist in the inflated layout.
    target.helpViewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vp_help, "field 'helpViewPager'", ViewPager.class);
    target.viewPagerLabel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vp_label, "field 'viewPagerLabel'", ViewPager.class);
    target.circlePageIndicator = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.page_indicator, "field 'circlePageIndicator'", CirclePageIndicator.class);
    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    RegistrationHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.helpViewPager = null;
    target.viewPagerLabel = null;
    target.circlePageIndicator = null;
    target.toolbar = null;
  }
}
