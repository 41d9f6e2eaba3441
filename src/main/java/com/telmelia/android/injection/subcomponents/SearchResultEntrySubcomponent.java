/*
 * Declares a Dagger AndroidInjector for ChickletsListFragment. The nested abstract class extends
 * AndroidInjector.Builder so Dagger can create the injector per fragment.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.searchresult.binding.ChickletsListFragment;

import dagger.android.AndroidInjector;

public interface SearchResultEntrySubcomponent extends AndroidInjector<ChickletsListFragment> {

    public static abstract class SearchResultEntrySubcomponentBuilder extends AndroidInjector.Builder<ChickletsListFragment> {
    }
}
