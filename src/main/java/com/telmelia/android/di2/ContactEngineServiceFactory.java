/*
 * Supplies a ContactEngineService by fetching a Retrofit from the provider on each get() and
 * passing it to ApiServices.contactEngineService. Only the constructor builds an instance, as
 * there is no static create here.
 */
package com.telmelia.android.di2;

import com.telmelia.android.network.services.ContactEngineService;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ContactEngineServiceFactory implements Factory<ContactEngineService> {
  private final Provider<Retrofit> retrofitProvider;

  public ContactEngineServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ContactEngineService get() {
    return provideContactEngineService(retrofitProvider.get());
  }

  public static ContactEngineService provideContactEngineService(Retrofit retrofit) {
    // A null service makes checkNotNull throw a NullPointerException carrying this message.
    return Preconditions.checkNotNull(ApiServices.contactEngineService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
