/*
 * Supplies a ChatAndMessageService by pulling a Retrofit from the provider on every get() and
 * passing it to ApiServices.messageService. The static provideService lets callers that already
 * hold a Retrofit skip the factory instance.
 */
package com.telmelia.android.di2;

import com.telmelia.android.network.services.ChatAndMessageService;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ChatServiceAltFactory implements Factory<ChatAndMessageService> {
  private final Provider<Retrofit> retrofitProvider;

  public ChatServiceAltFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatAndMessageService get() {
    // The provider is asked at each call, so whichever Retrofit it yields at that moment is used;
    // nothing is cached here.
    return provideService(retrofitProvider.get());
  }

  public static ChatServiceAltFactory create(Provider<Retrofit> retrofitProvider) {
    return new ChatServiceAltFactory(retrofitProvider);
  }

  public static ChatAndMessageService provideService(Retrofit retrofit) {
    // A null from ApiServices.messageService makes checkNotNull throw a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(ApiServices.messageService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
