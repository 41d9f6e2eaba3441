/*
 * Static setters that place an InterestAdapter, an InterestPresenter and a
 * ViewModelProvider.Factory directly into a RealTimeInterestsFragment's fields, without checks, so
 * a null argument leaves that field null.
 */
package com.telmelia.android.chat.interest;

import androidx.lifecycle.ViewModelProvider;

public final class RealTimeInterestsFragmentInjector {
  public static void injectListener(RealTimeInterestsFragment instance,
      InterestAdapter interestsAdapter) {
    instance.interestsAdapter = interestsAdapter;
  }

  public static void injectNavigator(RealTimeInterestsFragment instance,
      InterestPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectViewModelFactory(RealTimeInterestsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
