/*
 * Supplies FtsDbManagerImpl for injection by wrapping one FtsDbHelper from configProvider in a new
 * manager on every get call. Whether managers share a helper depends on what that provider
 * returns.
 */
package com.telmelia.android.injection.providers;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConfigConsumerFactory implements Factory<FtsDbManagerImpl> {
  private final Provider<FtsDbHelper> configProvider;

  public ConfigConsumerFactory(Provider<FtsDbHelper> configProvider) {
    this.configProvider = configProvider;
  }

  public static ConfigConsumerFactory create(Provider<FtsDbHelper> configProvider) {
    return new ConfigConsumerFactory(configProvider);
  }

  @Override
  public FtsDbManagerImpl get() {
    return new FtsDbManagerImpl(configProvider.get());
  }
}
