/*
 * Fills the search result filter activity's view fields (root layout, toolbar, category list,
 * filter controls and progress bar) from its layout, checking each view's class as it goes. unbind
 * reverses this by nulling each field, after checking that the bindings were not cleared before.
 * Only field references are handled; no listeners are attached.
 */
package com.telmelia.android.filter;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.filter.ui.view.CheckboxListViewLayout;
import com.telmelia.android.filter.ui.view.MinMaxRangeLayout;
import com.telmelia.android.filter.ui.view.OnlineOrAllView;

public final class SearchResultFilterActivity_ViewBinding implements Unbinder {
  private SearchResultFilterActivity target;

  public SearchResultFilterActivity_ViewBinding(SearchResultFilterActivity target, View source) {
    this.target = target;

    // The root view must contain all eight ids; a missing id or a wrong view class throws at that
    // lookup, so the fields after it stay unset.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_filter_root_layout, "field 'mRootLayout'", RelativeLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.search_result_filter_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFilterCategoryView = Utils.findRequiredViewAsType(source, R.id.rv_filter_category, "field 'mFilterCategoryView'", RecyclerView.class);
    target.mApplyFilter = Utils.findRequiredViewAsType(source, R.id.bt_apply_filter, "field 'mApplyFilter'", Button.class);
    // The layout must declare these app view types exactly, or the typed lookups fail.
    target.mSliderView = Utils.findRequiredViewAsType(source, R.id.sliding_view_filter, "field 'mSliderView'", MinMaxRangeLayout.class);
    target.mCheckBoxListViewHolder = Utils.findRequiredViewAsType(source, R.id.checkbox_list_view_holder, "field 'mCheckBoxListViewHolder'", CheckboxListViewLayout.class);
    target.mOnlineOrAllViewHolder = Utils.findRequiredViewAsType(source, R.id.online_all_view_holder, "field 'mOnlineOrAllViewHolder'", OnlineOrAllView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SearchResultFilterActivity target = this.target;
    // Calling unbind twice throws IllegalStateException, because the first call cleared
    // this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mToolbar = null;
    target.mFilterCategoryView = null;
    target.mApplyFilter = null;
    target.mSliderView = null;
    target.mCheckBoxListViewHolder = null;
    target.mOnlineOrAllViewHolder = null;
    target.mProgressbar = null;
  }
}
