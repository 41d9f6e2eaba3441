/*
 * Supplies an AppHelper by calling the held NetworkModule's provideListingRepository on each
 * get(), so the factory itself keeps no instance between calls.
 */
package com.telmelia.android.di2;

import com.telmelia.android.api.AppHelper;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

public final class AppHelperFactory implements Factory<AppHelper> {
  private final NetworkModule module;

  public AppHelperFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public AppHelper get() {
    return provideAppHelper(module);
  }

  public static AppHelperFactory create(NetworkModule module) {
    return new AppHelperFactory(module);
  }

  public static AppHelper provideAppHelper(NetworkModule instance) {
    // A null from provideListingRepository makes checkNotNull throw a NullPointerException with
    // this message rather than handing null to the caller.
    return Preconditions.checkNotNull(instance.provideListingRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
