/*
 * Declares a Dagger AndroidInjector that fills DppSuggestionFragment's injected members. The
 * nested abstract class extends AndroidInjector.Builder for that fragment type.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.edit.common.dppsuggestion.DppSuggestionFragment;

import dagger.android.AndroidInjector;

public interface DppSuggestionSheetSubcomponent extends AndroidInjector<DppSuggestionFragment> {

    public static abstract class DppSuggestionSheetSubcomponentBuilder extends AndroidInjector.Builder<DppSuggestionFragment> {
    }
}
