/*
 * Fills a FreeTextSearchListFragment's view fields and wires its use-search-form click handler
 * from a root view, then undoes both in unbind. The button view is kept in a field so unbind can
 * detach its listener later.
 */
package com.telmelia.android.FreeTextSearch.ui.searchfragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.FreeTextSearch.ui.custom.TextSearchView;
import com.telmelia.android.R;

public final class FreeTextSearchListFragment_ViewBinding implements Unbinder {
  private FreeTextSearchListFragment target;

  private View useSearchFormView;

  public FreeTextSearchListFragment_ViewBinding(final FreeTextSearchListFragment target,
      View source) {
    this.target = target;

    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", TextSearchView.class);
    target.mTxvSearchResultTitle = Utils.findRequiredViewAsType(source, R.id.txvSearchResultTitle, "field 'mTxvSearchResultTitle'", TextView.class);
    target.mRecyclerViewTags = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerViewTags'", RecyclerView.class);
    // Optional: zeroItemView may be absent from the layout, which leaves the field null.
    target.mZeroItemView = source.findViewById(R.id.zeroItemView);
    target.mTxvSubTitle = Utils.findRequiredViewAsType(source, R.id.txvSubTitle, "field 'mTxvSubTitle'", TextView.class);
    target.mTxvTrySearchAgain = Utils.findRequiredViewAsType(source, R.id.txvTrySearchAgain, "field 'mTxvTrySearchAgain'", TextView.class);
    target.mTxvSearchQuery = Utils.findRequiredViewAsType(source, R.id.txvSearchQuery, "field 'mTxvSearchQuery'", TextView.class);
    View view;
    // The button is looked up once and serves as the click source and, after castView checks that
    // it is a Button, as the field.
    view = Utils.findRequiredView(source, R.id.btnUseSearchForm, "method 'onClickUseSearchForm'");
    target.mBtnUserSearchForm = Utils.castView(view, R.id.btnUseSearchForm, "field 'mBtnUserSearchForm'", Button.class);
    useSearchFormView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap calls onClickUseSearchForm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUseSearchForm();
      }
    });
    target.mRecyclerViewSuggestion = Utils.findRequiredViewAsType(source, R.id.recyclerViewSuggestion, "field 'mRecyclerViewSuggestion'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FreeTextSearchListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.mTxvSearchResultTitle = null;
    target.mRecyclerViewTags = null;
    target.mZeroItemView = null;
    target.mTxvSubTitle = null;
    target.mTxvTrySearchAgain = null;
    target.mTxvSearchQuery = null;
    target.mBtnUserSearchForm = null;
    target.mRecyclerViewSuggestion = null;

    // Removing the listener drops the anonymous class's hold on the old fragment; the earlier
    // check guarantees useSearchFormView is still set here.
    useSearchFormView.setOnClickListener(null);
    useSearchFormView = null;
  }
}
