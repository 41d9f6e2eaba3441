/*
 * Builds VCardNetworkDataSource objects, each wrapping a ChatAndMessageService taken from the held
 * provider.
 */
package com.telmelia.android.chat.vcard.datasource;

import com.telmelia.android.network.services.ChatAndMessageService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatServiceFactory implements Factory<VCardNetworkDataSource> {
   private final Provider<ChatAndMessageService> chatServiceProvider;

   public ChatServiceFactory(Provider<ChatAndMessageService> chatServiceProvider) {
      this.chatServiceProvider = chatServiceProvider;
   }

   @Override
   public VCardNetworkDataSource get() {
      // Every call makes a new data source and queries the provider again, so no instance is kept.
      return new VCardNetworkDataSource(this.chatServiceProvider.get());
   }

   /**
    * Only wraps the provider; the service is not requested until get() runs.
    */
   public static ChatServiceFactory create(Provider<ChatAndMessageService> chatServiceProvider) {
      return new ChatServiceFactory(chatServiceProvider);
   }
}
