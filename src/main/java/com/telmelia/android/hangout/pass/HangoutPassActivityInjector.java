/*
 * Stores the given ViewModelProvider.Factory in the activity's viewModelFactory field, overwriting
 * whatever it held; no other work is done.
 */
package com.telmelia.android.hangout.pass;

import androidx.lifecycle.ViewModelProvider;

public final class HangoutPassActivityInjector {
    public static void injectViewModelFactory(HangoutPassActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
