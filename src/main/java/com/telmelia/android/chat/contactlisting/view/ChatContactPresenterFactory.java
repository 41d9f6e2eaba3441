/*
 * Builds a new ContactListingViewModel on every get() call by taking one instance from each of six
 * javax.inject providers and passing them to its constructor in a fixed order. The providers are
 * stored once at construction and never replaced. Each get() asks every provider again, so whether
 * the view model receives fresh or shared dependencies depends on how each provider is bound.
 */
package com.telmelia.android.chat.contactlisting.view;

import com.telmelia.android.chat.contact.cache.EligibleProfileFilter;
import com.telmelia.android.chat.vcard.datasource.VCardRepositoryContract;
import com.telmelia.android.api.TokenProvider;
import com.telmelia.android.api.UserSessionStore;
import com.telmelia.android.scheduling.SchedulerProvider;

public final class ChatContactPresenterFactory implements dagger.internal.Factory<ContactListingViewModel> {
  private final javax.inject.Provider<VCardRepositoryContract> interactorProvider;

  private final javax.inject.Provider<UserSessionStore> repositoryProvider;

  private final javax.inject.Provider<EligibleProfileFilter> dataSourceProvider;

  private final javax.inject.Provider<SchedulerProvider> preferencesProvider;

  private final javax.inject.Provider<app.xmpp.api.SessionManager> clientProvider;

  private final javax.inject.Provider<TokenProvider> apiProvider;

  public ChatContactPresenterFactory(
      javax.inject.Provider<VCardRepositoryContract> interactorProvider,
      javax.inject.Provider<UserSessionStore> repositoryProvider,
      javax.inject.Provider<EligibleProfileFilter> dataSourceProvider,
      javax.inject.Provider<SchedulerProvider> preferencesProvider,
      javax.inject.Provider<app.xmpp.api.SessionManager> clientProvider, javax.inject.Provider<TokenProvider> apiProvider) {
    this.interactorProvider = interactorProvider;
    this.repositoryProvider = repositoryProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.preferencesProvider = preferencesProvider;
    this.clientProvider = clientProvider;
    this.apiProvider = apiProvider;
  }

  /**
   * Static entry point that does the same as the constructor; it adds no caching, so two calls
   * give two independent factories over the same providers.
   */
  public static ChatContactPresenterFactory create(
      javax.inject.Provider<VCardRepositoryContract> interactorProvider,
      javax.inject.Provider<UserSessionStore> repositoryProvider,
      javax.inject.Provider<EligibleProfileFilter> dataSourceProvider,
      javax.inject.Provider<SchedulerProvider> preferencesProvider,
      javax.inject.Provider<app.xmpp.api.SessionManager> clientProvider, javax.inject.Provider<TokenProvider> apiProvider) {
    return new ChatContactPresenterFactory(interactorProvider, repositoryProvider, dataSourceProvider, preferencesProvider, clientProvider, apiProvider);
  }

  @Override
  public ContactListingViewModel get() {
    // Argument order must match the ContactListingViewModel constructor: vCard repository, session
    // store, profile filter, scheduler provider, session manager, then token provider. Swapping
    // two providers of the same type would compile but pass the wrong dependency.
    return new ContactListingViewModel(interactorProvider.get(),repositoryProvider.get(),dataSourceProvider.get(),preferencesProvider.get(),clientProvider.get(),apiProvider.get());
  }
}
