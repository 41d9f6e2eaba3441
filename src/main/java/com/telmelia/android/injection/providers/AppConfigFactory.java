/*
 * Supplies FtsDbHelper instances for injection. Each get call pulls a Context, a String and an
 * Integer from the three providers and passes them to a new FtsDbHelper. Nothing is cached here,
 * so any sharing depends on the providers and their scoping.
 */
package com.telmelia.android.injection.providers;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppConfigFactory implements Factory<FtsDbHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<String> nameProvider;

  private final Provider<Integer> valueProvider;

  public AppConfigFactory(Provider<Context> contextProvider, Provider<String> nameProvider,
      Provider<Integer> valueProvider) {
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
    this.valueProvider = valueProvider;
  }

  public static AppConfigFactory create(Provider<Context> contextProvider,
      Provider<String> nameProvider, Provider<Integer> valueProvider) {
    return new AppConfigFactory(contextProvider, nameProvider, valueProvider);
  }

  @Override
  public FtsDbHelper get() {
    // Each provider is queried once per call, in constructor argument order.
    return new FtsDbHelper(contextProvider.get(), nameProvider.get(), valueProvider.get());
  }
}
