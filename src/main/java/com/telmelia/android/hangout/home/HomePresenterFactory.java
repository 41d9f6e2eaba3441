package com.telmelia.android.hangout.home;

import app.xmpp.api.SessionManager;
import com.telmelia.android.chat.vcard.datasource.VCardRepositoryContract;
import com.telmelia.android.api.TokenProvider;
import com.telmelia.android.scheduling.SchedulerProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new HangoutHomeViewModel on every get() call. Nothing is cached here, so reuse depends
 * on how the caller scopes the result.
 */
public final class HomePresenterFactory implements Factory<HangoutHomeViewModel> {
    private final Provider<TokenProvider> configProvider;
    private final Provider<SessionManager> eventTrackerProvider;
    private final Provider<SchedulerProvider> preferencesProvider;
    private final Provider<VCardRepositoryContract> repositoryProvider;

    public HomePresenterFactory(Provider<VCardRepositoryContract> repositoryProvider, Provider<SchedulerProvider> preferencesProvider, Provider<SessionManager> eventTrackerProvider, Provider<TokenProvider> configProvider) {
        this.repositoryProvider = repositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.eventTrackerProvider = eventTrackerProvider;
        this.configProvider = configProvider;
    }

    @Override
    public HangoutHomeViewModel get() {
        // The argument order must match the HangoutHomeViewModel constructor: repository,
        // scheduler, chat tracker, token provider. Each provider is asked once per call.
        return new HangoutHomeViewModel(this.repositoryProvider.get(), this.preferencesProvider.get(), this.eventTrackerProvider.get(), this.configProvider.get());
    }

    /**
     * Static entry point with the same argument order as the constructor.
     */
    public static HomePresenterFactory create(Provider<VCardRepositoryContract> repositoryProvider, Provider<SchedulerProvider> preferencesProvider, Provider<SessionManager> eventTrackerProvider, Provider<TokenProvider> configProvider) {
        return new HomePresenterFactory(repositoryProvider, preferencesProvider, eventTrackerProvider, configProvider);
    }
}
