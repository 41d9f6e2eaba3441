/*
 * Static entry point that returns the CallLogsAdapter from the call-logs module method, passing
 * the fragment, session store and event tracker straight through.
 */
package com.telmelia.android.chat.factory;

import com.telmelia.android.chat.calllogs.adapter.CallLogsAdapter;
import com.telmelia.android.chat.calllogs.view.CallLogsFragment;
import com.telmelia.android.api.EventTracker;
import com.telmelia.android.api.UserSessionStore;

import dagger.internal.Preconditions;

public final class CallLogsAdapterFactory {
   public static CallLogsAdapter proxyProvideCallLogsAdapter(CallLogsFragment fragment, UserSessionStore helper, EventTracker eventTracker) {
      // checkNotNull turns a null result into a NullPointerException with this message, so callers
      // never receive null.
      return Preconditions.checkNotNull(ChatFactory.CallLogsFactory.provideCallLogsAdapter(fragment, helper, eventTracker), "Cannot return null from a non-@Nullable @Provides method");
   }
}
