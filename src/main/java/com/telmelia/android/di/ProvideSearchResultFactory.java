/*
 * Provides SearchResultService for Dagger through ProfileDetailsModule.provideSearchResult, which
 * takes no inputs; each get call invokes the module again, and a null result throws
 * NullPointerException.
 */
package com.telmelia.android.di;

import com.telmelia.android.searchresult.api.SearchResultService;

public final class ProvideSearchResultFactory implements dagger.internal.Factory<SearchResultService> {
  @Override
  public SearchResultService get() {
    return provideSearchResult();
  }

  public static SearchResultService provideSearchResult() {
    SearchResultService searchResultService = ProfileDetailsModule.provideSearchResult();
    dagger.internal.Preconditions.checkNotNull(searchResultService, "Cannot return null from a non-@Nullable @Provides method");
    return searchResultService;
  }
}
