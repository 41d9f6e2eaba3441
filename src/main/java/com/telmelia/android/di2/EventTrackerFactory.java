/*
 * Supplies an EventTracker from the held NetworkModule's provideSearchRepository, delegating on
 * every get() with no value kept between calls.
 */
package com.telmelia.android.di2;

import com.telmelia.android.api.EventTracker;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

public final class EventTrackerFactory implements Factory<EventTracker> {
  private final NetworkModule module;

  public EventTrackerFactory(NetworkModule module) {
    // A null module is accepted here and only fails, as a NullPointerException, when get() runs.
    this.module = module;
  }

  @Override
  public EventTracker get() {
    return provideEventTracker(module);
  }

  public static EventTrackerFactory create(NetworkModule module) {
    return new EventTrackerFactory(module);
  }

  public static EventTracker provideEventTracker(NetworkModule instance) {
    // If the module yields null, checkNotNull throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideSearchRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
