/*
 * Supplies a TrackingLogger from the held NetworkModule's provideVerificationRepository, asking
 * the module again each time get() is called, with no value kept by the factory.
 */
package com.telmelia.android.di2;

import com.telmelia.android.contract.TrackingLogger;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

public final class TrackingLoggerFactory implements Factory<TrackingLogger> {
  private final NetworkModule module;

  public TrackingLoggerFactory(NetworkModule module) {
    // The module is stored without a null check; a null one fails only when get() runs.
    this.module = module;
  }

  @Override
  public TrackingLogger get() {
    return provideTrackingLogger(module);
  }

  public static TrackingLoggerFactory create(NetworkModule module) {
    return new TrackingLoggerFactory(module);
  }

  public static TrackingLogger provideTrackingLogger(NetworkModule instance) {
    // If the module yields null, checkNotNull throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideVerificationRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
