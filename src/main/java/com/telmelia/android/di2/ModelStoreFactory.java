/*
 * Supplies a ModelStore from the held NetworkModule's provideSettingsRepository, asking the module
 * again each time get() is called. create and the static provideModelStore offer instance and
 * static access.
 */
package com.telmelia.android.di2;

import com.telmelia.android.api.ModelStore;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

public final class ModelStoreFactory implements Factory<ModelStore> {
  private final NetworkModule module;

  public ModelStoreFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public ModelStore get() {
    return provideModelStore(module);
  }

  public static ModelStoreFactory create(NetworkModule module) {
    return new ModelStoreFactory(module);
  }

  public static ModelStore provideModelStore(NetworkModule instance) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideSettingsRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
