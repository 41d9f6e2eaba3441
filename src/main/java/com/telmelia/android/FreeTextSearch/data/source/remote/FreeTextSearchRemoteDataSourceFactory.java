/*
 * Builds an FtsRemoteSourceImpl around an FtsApiService taken from the injected provider.
 */
package com.telmelia.android.FreeTextSearch.data.source.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FreeTextSearchRemoteDataSourceFactory implements Factory<FtsRemoteSourceImpl> {
  private final Provider<FtsApiService> apiServiceProvider;

  public FreeTextSearchRemoteDataSourceFactory(Provider<FtsApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public FtsRemoteSourceImpl get() {
    return new FtsRemoteSourceImpl(apiServiceProvider.get());
  }

  public static FreeTextSearchRemoteDataSourceFactory create(
      Provider<FtsApiService> apiServiceProvider) {
    return new FreeTextSearchRemoteDataSourceFactory(apiServiceProvider);
  }
}
