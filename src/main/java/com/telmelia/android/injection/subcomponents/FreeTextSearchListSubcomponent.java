/*
 * Declares a Dagger AndroidInjector for FreeTextSearchListFragment. Its nested abstract builder
 * extends AndroidInjector.Builder, which creates the injector for each fragment instance.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.FreeTextSearch.ui.searchfragment.FreeTextSearchListFragment;

import dagger.android.AndroidInjector;

public interface FreeTextSearchListSubcomponent extends AndroidInjector<FreeTextSearchListFragment> {

    public static abstract class FreeTextSearchListSubcomponentBuilder extends AndroidInjector.Builder<FreeTextSearchListFragment> {
    }
}
