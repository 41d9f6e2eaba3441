/*
 * Declares a Dagger AndroidInjector for FreeTextSearchActivity. The nested abstract class extends
 * AndroidInjector.Builder so each activity instance can get its own injector.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.FreeTextSearch.ui.search.FreeTextSearchActivity;

import dagger.android.AndroidInjector;

public interface FreeTextSearchSubcomponent extends AndroidInjector<FreeTextSearchActivity> {

    public static abstract class FreeTextSearchSubcomponentBuilder extends AndroidInjector.Builder<FreeTextSearchActivity> {
    }
}
