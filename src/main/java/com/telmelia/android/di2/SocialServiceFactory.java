/*
 * Supplies a SocialService by pulling a Retrofit from the provider on each get() and passing it to
 * ApiServices.socialService. Instances come only from the constructor.
 */
package com.telmelia.android.di2;

import com.telmelia.android.network.services.SocialService;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SocialServiceFactory implements Factory<SocialService> {
  private final Provider<Retrofit> retrofitProvider;

  public SocialServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SocialService get() {
    // Each call asks the provider again, so the service is built from the Retrofit the provider
    // returns at that moment.
    return provideSocialService(retrofitProvider.get());
  }

  public static SocialService provideSocialService(Retrofit retrofit) {
    // A null from ApiServices.socialService makes checkNotNull throw a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(ApiServices.socialService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
