/*
 * Provides ProfileDetailService for Dagger by fetching a Retrofit from its provider and handing it
 * to ProfileDetailsModule.provideProfileDetailService, refusing a null result.
 */
package com.telmelia.android.di;

import com.telmelia.android.profiledetail.service.ProfileDetailService;

import retrofit2.Retrofit;

public final class ProvideProfileDetailServiceFactory implements dagger.internal.Factory<ProfileDetailService> {
  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public ProvideProfileDetailServiceFactory(javax.inject.Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProfileDetailService get() {
    return provideProfileDetailService(retrofitProvider.get());
  }

  /**
   * Static, so callers that already hold a Retrofit can skip the provider; a null service from the
   * module throws NullPointerException.
   */
  public static ProfileDetailService provideProfileDetailService(Retrofit retrofit) {
    ProfileDetailService service = ProfileDetailsModule.provideProfileDetailService(retrofit);
    dagger.internal.Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
