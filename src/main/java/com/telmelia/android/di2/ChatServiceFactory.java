/*
 * Supplies a ChatAndMessageService from ApiServices.chatService, using a Retrofit fetched from the
 * provider each time get() runs. create and the static provideService give two ways in: one
 * through an instance, one from a Retrofit in hand.
 */
package com.telmelia.android.di2;

import com.telmelia.android.network.services.ChatAndMessageService;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ChatServiceFactory implements Factory<ChatAndMessageService> {
  private final Provider<Retrofit> retrofitProvider;

  public ChatServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatAndMessageService get() {
    return provideService(retrofitProvider.get());
  }

  public static ChatServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ChatServiceFactory(retrofitProvider);
  }

  public static ChatAndMessageService provideService(Retrofit retrofit) {
    // If ApiServices.chatService returns null, checkNotNull throws a NullPointerException with
    // this message instead of returning it.
    return Preconditions.checkNotNull(ApiServices.chatService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
