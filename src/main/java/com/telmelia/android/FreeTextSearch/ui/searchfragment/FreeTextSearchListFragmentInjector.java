/*
 * Assigns the given search view-model factory to a list fragment's viewModelFactory field; nothing
 * here checks for null.
 */
package com.telmelia.android.FreeTextSearch.ui.searchfragment;

import com.telmelia.android.base.view.SearchViewModelFactory;

public final class FreeTextSearchListFragmentInjector {
  public static void injectPresenter(FreeTextSearchListFragment instance,
      SearchViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
