/*
 * Fills a FreeTextSearchActivity's view fields from a root view at construction and clears them in
 * unbind, which may run only once.
 */
package com.telmelia.android.FreeTextSearch.ui.search;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.FreeTextSearch.ui.custom.TextSearchView;
import com.telmelia.android.R;

public final class FreeTextSearchActivity_ViewBinding implements Unbinder {
  private FreeTextSearchActivity target;

  public FreeTextSearchActivity_ViewBinding(FreeTextSearchActivity target, View source) {
    this.target = target;

    // Required views: a missing id or a view of another type makes the constructor throw, and the
    // message names the field.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", RelativeLayout.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", TextSearchView.class);
    target.mTxvSearchResultTitle = Utils.findRequiredViewAsType(source, R.id.txvSearchResultTitle, "field 'mTxvSearchResultTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The progress bar is optional, so findViewById leaves the field null when the layout lacks
    // it.
    target.mProgressView = source.findViewById(R.id.progressBar);
  }

  @Override
  public void unbind() {
    FreeTextSearchActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mSearchView = null;
    target.mTxvSearchResultTitle = null;
    target.mRecyclerView = null;
    target.mProgressView = null;
  }
}
