package com.telmelia.android.chat.contactlisting.view;

import com.telmelia.android.chat.contact.cache.EligibleProfileFilter;
import com.telmelia.android.chat.vcard.datasource.VCardRepositoryContract;
import com.telmelia.android.api.TokenProvider;
import com.telmelia.android.api.UserSessionStore;
import com.telmelia.android.scheduling.SchedulerProvider;

/**
 * Builds a ContactListingViewModel, whatever the class name suggests. The providers are only
 * stored here and are queried in get().
 */
public final class ChatContactPresenterFactory implements x1.b.c<ContactListingViewModel> {
  private final e2.a.a<VCardRepositoryContract> interactorProvider;

  private final e2.a.a<UserSessionStore> repositoryProvider;

  private final e2.a.a<EligibleProfileFilter> dataSourceProvider;

  /**
   * The field names do not describe the types they hold; preferencesProvider supplies the
   * SchedulerProvider. Only the argument order in get() has to match the ContactListingViewModel
   * constructor.
   */
  private final e2.a.a<SchedulerProvider> preferencesProvider;

  private final e2.a.a<t1.f.a.f.e> clientProvider;

  private final e2.a.a<TokenProvider> apiProvider;

  public ChatContactPresenterFactory(
      e2.a.a<VCardRepositoryContract> interactorProvider,
      e2.a.a<UserSessionStore> repositoryProvider,
      e2.a.a<EligibleProfileFilter> dataSourceProvider,
      e2.a.a<SchedulerProvider> preferencesProvider,
      e2.a.a<t1.f.a.f.e> clientProvider, e2.a.a<TokenProvider> apiProvider) {
    this.interactorProvider = interactorProvider;
    this.repositoryProvider = repositoryProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.preferencesProvider = preferencesProvider;
    this.clientProvider = clientProvider;
    this.apiProvider = apiProvider;
  }

  public static ChatContactPresenterFactory create(
      e2.a.a<VCardRepositoryContract> interactorProvider,
      e2.a.a<UserSessionStore> repositoryProvider,
      e2.a.a<EligibleProfileFilter> dataSourceProvider,
      e2.a.a<SchedulerProvider> preferencesProvider,
      e2.a.a<t1.f.a.f.e> clientProvider, e2.a.a<TokenProvider> apiProvider) {
    return new ChatContactPresenterFactory(interactorProvider, repositoryProvider, dataSourceProvider, preferencesProvider, clientProvider, apiProvider);
  }

  @Override
  public ContactListingViewModel get() {
    // Each call builds a new view model and calls every provider's get() once.
    return new ContactListingViewModel(interactorProvider.get(),repositoryProvider.get(),dataSourceProvider.get(),preferencesProvider.get(),clientProvider.get(),apiProvider.get());
  }
}
