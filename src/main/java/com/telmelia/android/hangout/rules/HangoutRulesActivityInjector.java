/*
 * Assigns the given ViewModelProvider.Factory to the activity's viewModelFactory field, replacing
 * any previous value; it does nothing else.
 */
package com.telmelia.android.hangout.rules;

import androidx.lifecycle.ViewModelProvider;

public final class HangoutRulesActivityInjector {
    public static void injectViewModelFactory(HangoutRulesActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
