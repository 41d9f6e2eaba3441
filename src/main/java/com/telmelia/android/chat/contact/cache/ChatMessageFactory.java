/*
 * Builds ChatEligibilityFilter objects for Dagger from a held provider of ChatAndMessageService.
 */
package com.telmelia.android.chat.contact.cache;

import com.telmelia.android.network.services.ChatAndMessageService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatMessageFactory implements Factory<ChatEligibilityFilter> {
  private final Provider<ChatAndMessageService> chatServiceProvider;

  public ChatMessageFactory(Provider<ChatAndMessageService> chatServiceProvider) {
    this.chatServiceProvider = chatServiceProvider;
  }

  @Override
  public ChatEligibilityFilter get() {
    // Each call asks the provider for the service again and returns a new filter, so nothing is
    // cached here.
    return new ChatEligibilityFilter(chatServiceProvider.get());
  }

  public static ChatMessageFactory create(
      Provider<ChatAndMessageService> chatServiceProvider) {
    return new ChatMessageFactory(chatServiceProvider);
  }
}
