/*
 * Writes the given ViewModelProvider.Factory into the activity's viewModelFactory field, replacing
 * any earlier value; nothing else happens.
 */
package com.telmelia.android.hangout.home;

import androidx.lifecycle.ViewModelProvider;

public final class HomeViewModelFactoryInjector {
    public static void injectViewModelFactory(HangoutHomeActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
