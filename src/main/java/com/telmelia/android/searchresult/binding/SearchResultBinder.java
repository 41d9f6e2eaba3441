/*
 * Stores the given SearchViewModelFactory directly in a ChickletsListFragment's factory field,
 * replacing any earlier value. A null factory is stored unchanged.
 */
package com.telmelia.android.searchresult.binding;

import com.telmelia.android.base.view.SearchViewModelFactory;

public final class SearchResultBinder {
    public static void setProfile(ChickletsListFragment view, SearchViewModelFactory
            factory) {
        view.factory = factory;
    }
}
