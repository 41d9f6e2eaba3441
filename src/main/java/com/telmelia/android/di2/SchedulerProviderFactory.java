/*
 * Supplies a SchedulerProvider taken from the held NetworkModule's provideDeviceRepository,
 * calling the module afresh on every get(). create and the static provideSchedulerProvider give
 * instance and static routes to the same value.
 */
package com.telmelia.android.di2;

import com.telmelia.android.scheduling.SchedulerProvider;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

public final class SchedulerProviderFactory implements Factory<SchedulerProvider> {
  private final NetworkModule module;

  public SchedulerProviderFactory(NetworkModule module) {
    // No null check here; a null module surfaces as a NullPointerException when get() first runs.
    this.module = module;
  }

  @Override
  public SchedulerProvider get() {
    return provideSchedulerProvider(module);
  }

  public static SchedulerProviderFactory create(NetworkModule module) {
    return new SchedulerProviderFactory(module);
  }

  public static SchedulerProvider provideSchedulerProvider(NetworkModule instance) {
    // A null from provideDeviceRepository makes checkNotNull throw a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(instance.provideDeviceRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
