/*
 * Static setters that write an OnlineContactsAdapter, an OnlinePresenter and a
 * ViewModelProvider.Factory straight into a RealTimeOnlineFragment's fields; only references are
 * assigned, and nothing is validated.
 */
package com.telmelia.android.chat.online;

import androidx.lifecycle.ViewModelProvider;

public final class RealTimeOnlineFragmentInjector {
  public static void injectListener(RealTimeOnlineFragment instance,
      OnlineContactsAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectNavigator(RealTimeOnlineFragment instance,
      OnlinePresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectViewModelFactory(RealTimeOnlineFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
