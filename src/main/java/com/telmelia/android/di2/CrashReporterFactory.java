/*
 * Supplies a CrashReporter taken from the held NetworkModule's provideNotificationRepository,
 * calling the module again on every get().
 */
package com.telmelia.android.di2;

import com.telmelia.android.api.CrashReporter;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

public final class CrashReporterFactory implements Factory<CrashReporter> {
  private final NetworkModule module;

  public CrashReporterFactory(NetworkModule module) {
    // The module is not checked for null here; a null one only fails, as a NullPointerException,
    // when get() first runs.
    this.module = module;
  }

  @Override
  public CrashReporter get() {
    return provideCrashReporter(module);
  }

  public static CrashReporterFactory create(NetworkModule module) {
    return new CrashReporterFactory(module);
  }

  public static CrashReporter provideCrashReporter(NetworkModule instance) {
    // A null from the module makes checkNotNull throw a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideNotificationRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
