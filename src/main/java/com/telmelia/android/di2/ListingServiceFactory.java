/*
 * Supplies a ListingService by taking a Retrofit from the provider on each get() and handing it to
 * ApiServices.listingService. Only the constructor creates instances.
 */
package com.telmelia.android.di2;

import com.telmelia.android.network.services.ListingService;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ListingServiceFactory implements Factory<ListingService> {
  private final Provider<Retrofit> retrofitProvider;

  public ListingServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ListingService get() {
    // The provider is queried every call, so this factory never holds on to a Retrofit or a
    // service.
    return provideListingService(retrofitProvider.get());
  }

  public static ListingService provideListingService(Retrofit retrofit) {
    // A null from ApiServices.listingService makes checkNotNull throw a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(ApiServices.listingService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
