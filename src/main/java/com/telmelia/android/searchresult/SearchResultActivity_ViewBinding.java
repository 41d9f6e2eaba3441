/*
 * Extends the drawer activity binding. The superclass constructor binds its own fields first, then
 * this class adds the search listing root FrameLayout. unbind runs in reverse, clearing that field
 * before it hands off to the superclass.
 */
package com.telmelia.android.searchresult;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.hamburger.DrawerActivity_ViewBinding;

public final class SearchResultActivity_ViewBinding extends DrawerActivity_ViewBinding {
  private SearchResultActivity target;

  public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.fl_search_listing_rootview, "field 'mRootLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SearchResultActivity target = this.target;
    // The own target is cleared before super.unbind runs, so a second call throws here and never
    // reaches the superclass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;

    super.unbind();
  }
}
