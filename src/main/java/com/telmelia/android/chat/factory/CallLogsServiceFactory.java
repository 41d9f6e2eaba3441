/*
 * Obtains a CallLogsService from the given Retrofit instance through the call-logs module method.
 */
package com.telmelia.android.chat.factory;

import com.telmelia.android.chat.calllogs.manager.CallLogsService;

import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class CallLogsServiceFactory {
  public static CallLogsService proxyProvideCallLogsService(Retrofit retrofit) {
    // A null result fails at once with a NullPointerException instead of reaching callers.
    return Preconditions.checkNotNull(ChatFactory.CallLogsFactory.provideCallLogsService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
