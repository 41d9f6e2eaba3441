package com.telmelia.android.di;

import com.telmelia.android.searchresult.api.SearchResultService;

public final class ProvideSearchResultFactory implements x1.b.c<SearchResultService> {
  /**
   * This takes no arguments and caches nothing. Each call asks ProfileDetailsModule again.
   */
  public static SearchResultService provideSearchResult() {
    SearchResultService searchResultService = ProfileDetailsModule.provideSearchResult();
    x1.b.e.c(searchResultService, "Cannot return null from a non-@Nullable @Provides method");
    return searchResultService;
  }
}
