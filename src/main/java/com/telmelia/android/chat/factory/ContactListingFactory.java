/*
 * Static lookup that obtains a ChatTabsAdapter for the contact activity; the method name says
 * presenter, but the returned type is the tabs adapter.
 */
package com.telmelia.android.chat.factory;

import com.telmelia.android.chat.adapter.tabs.ChatTabsAdapter;
import com.telmelia.android.chat.contactlisting.view.RealTimeChatContactActivity;

import dagger.internal.Preconditions;

public final class ContactListingFactory {
  public static ChatTabsAdapter proxyProvideContactPresenter(RealTimeChatContactActivity mActivity) {
    // A null from the module method becomes a NullPointerException.
    return Preconditions.checkNotNull(ChatFactory.provideContactPresenter(mActivity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
