/*
 * Supplies a UserSessionStore from the held NetworkModule's provideProfileRepository, calling the
 * module on every get(). The factory can be built through the constructor or create, or skipped
 * via the static provideUserSessionStore.
 */
package com.telmelia.android.di2;

import com.telmelia.android.api.UserSessionStore;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

public final class UserSessionStoreFactory implements Factory<UserSessionStore> {
  private final NetworkModule module;

  public UserSessionStoreFactory(NetworkModule module) {
    // No null check here; a null module gives a NullPointerException on the first get().
    this.module = module;
  }

  @Override
  public UserSessionStore get() {
    return provideUserSessionStore(module);
  }

  public static UserSessionStoreFactory create(NetworkModule module) {
    return new UserSessionStoreFactory(module);
  }

  public static UserSessionStore provideUserSessionStore(NetworkModule instance) {
    // A null from provideProfileRepository makes checkNotNull throw a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(instance.provideProfileRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
