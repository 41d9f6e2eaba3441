/*
 * Sets the activity's viewModelFactory field to the given ViewModelProvider.Factory, overwriting
 * any earlier value; no other work happens.
 */
package com.telmelia.android.hangout.viewall;

import androidx.lifecycle.ViewModelProvider;

public final class HangoutViewAllActivityInjector {
    public static void injectViewModelFactory(HangoutViewAllActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
