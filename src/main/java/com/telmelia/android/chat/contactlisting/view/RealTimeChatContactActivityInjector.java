/*
 * Static helpers that store a tabs adapter, a presenter and a ViewModelProvider.Factory on a
 * RealTimeChatContactActivity by writing into it directly.
 */
package com.telmelia.android.chat.contactlisting.view;

import androidx.lifecycle.ViewModelProvider;

import com.telmelia.android.chat.adapter.tabs.ChatTabsAdapter;

public final class RealTimeChatContactActivityInjector {
  public static void injectListener(RealTimeChatContactActivity instance, ChatTabsAdapter tabsAdapter) {
    instance.tabsAdapter = tabsAdapter;
  }

  public static void injectNavigator(RealTimeChatContactActivity instance,
      ContactListingPresenter presenter) {
    // Unlike the other two helpers, this one goes through setPresenter, so any logic in that
    // setter runs.
    instance.setPresenter(presenter);
  }

  public static void injectViewModelFactory(RealTimeChatContactActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
