/*
 * Assigns the given search view-model factory to an activity's viewModelFactory field; nothing
 * here checks for null.
 */
package com.telmelia.android.FreeTextSearch.ui.search;

import com.telmelia.android.base.view.SearchViewModelFactory;

public final class FreeTextSearchActivityInjector {
  public static void injectPresenter(FreeTextSearchActivity instance,
      SearchViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
