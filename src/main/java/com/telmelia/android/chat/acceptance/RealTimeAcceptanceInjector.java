/*
 * Static setters that place an adapter, a presenter and a ViewModelProvider.Factory into a
 * RealTimeAcceptanceFragment's fields. Each method only assigns its argument, so nothing checks
 * for null or for a value set earlier.
 */
package com.telmelia.android.chat.acceptance;

import androidx.lifecycle.ViewModelProvider;

public final class RealTimeAcceptanceInjector {
    public static void injectAcceptanceFirstField(RealTimeAcceptanceFragment realTimeAcceptanceFragment, AcceptanceAdapter acceptanceAdapter) {
        realTimeAcceptanceFragment.adapter = acceptanceAdapter;
    }

    public static void injectAcceptanceSecondField(RealTimeAcceptanceFragment realTimeAcceptanceFragment, AcceptancePresenter acceptancePresenter) {
        realTimeAcceptanceFragment.presenter4 = acceptancePresenter;
    }

    /**
     * The factory is stored as given; no view model is created here.
     */
    public static void injectViewModelFactory(RealTimeAcceptanceFragment realTimeAcceptanceFragment, ViewModelProvider.Factory factory) {
        realTimeAcceptanceFragment.viewModelFactory = factory;
    }
}
