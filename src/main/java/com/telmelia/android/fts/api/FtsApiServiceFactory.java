/*
 * Supplies FtsApiService objects for Dagger by delegating to FtsServiceProvider.getFtsApiService.
 * One shared factory instance is exposed through getInstance. Both get and the static provide
 * method return the provider's service after rejecting null with a NullPointerException.
 */
package com.telmelia.android.fts.api;

import com.telmelia.android.FreeTextSearch.data.source.remote.FtsApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FtsApiServiceFactory implements Factory<FtsApiService> {
   private static final FtsApiServiceFactory INSTANCE = new FtsApiServiceFactory();

   public static FtsApiService provideFtsApiService() {
      FtsApiService service = FtsServiceProvider.getFtsApiService();
      // A null from the provider throws here with this message instead of being injected.
      Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
      return service;
   }

   public static FtsApiServiceFactory getInstance() {
      return INSTANCE;
   }

   @Override
   public FtsApiService get() {
      // Each call asks the provider again. Whether the same service object comes back depends on
      // FtsServiceProvider.
      return provideFtsApiService();
   }
}
