/*
 * Builds a fresh HangoutHomeViewModel2 each time get() is called, pulling one instance from each
 * of the six providers held since construction. The static create method only forwards to the
 * constructor. Nothing is cached here, so whether two view models share a repository or session
 * store depends on how each provider scopes its instances.
 */
package com.telmelia.android.hangout.home;

import com.telmelia.android.api.CrashReporter;
import com.telmelia.android.api.StringResolver;
import com.telmelia.android.api.UserSessionStore;
import com.telmelia.android.hangout.pass.PassRepository;
import com.telmelia.android.myjs.MyJsErrorMapper;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HomeDataFactory implements Factory<HangoutHomeViewModel2> {
    private final Provider<HangoutHomeRepository> homeRepositoryProvider;
    /**
     * The field names do not follow their types: matchProvider supplies the UserSessionStore,
     * profileProvider the StringResolver and rulesProvider the CrashReporter.
     */
    private final Provider<UserSessionStore> matchProvider;
    private final Provider<MyJsErrorMapper> myJsProvider;
    private final Provider<PassRepository> passProvider;
    private final Provider<StringResolver> profileProvider;
    private final Provider<CrashReporter> rulesProvider;

    public HomeDataFactory(Provider<HangoutHomeRepository> homeRepositoryProvider, Provider<MyJsErrorMapper> myJsProvider, Provider<StringResolver> profileProvider, Provider<UserSessionStore> matchProvider, Provider<PassRepository> passProvider, Provider<CrashReporter> rulesProvider) {
        this.homeRepositoryProvider = homeRepositoryProvider;
        this.myJsProvider = myJsProvider;
        this.profileProvider = profileProvider;
        this.matchProvider = matchProvider;
        this.passProvider = passProvider;
        this.rulesProvider = rulesProvider;
    }

    @Override
    public HangoutHomeViewModel2 get() {
        // Arguments follow the constructor parameter order, not the field order: repository, error
        // mapper, string resolver, session store, pass repository, crash reporter.
        return new HangoutHomeViewModel2(this.homeRepositoryProvider.get(), this.myJsProvider.get(), this.profileProvider.get(), this.matchProvider.get(), this.passProvider.get(), this.rulesProvider.get());
    }

    public static HomeDataFactory create(Provider<HangoutHomeRepository> homeRepositoryProvider, Provider<MyJsErrorMapper> myJsProvider, Provider<StringResolver> profileProvider, Provider<UserSessionStore> matchProvider, Provider<PassRepository> passProvider, Provider<CrashReporter> rulesProvider) {
        return new HomeDataFactory(homeRepositoryProvider, myJsProvider, profileProvider, matchProvider, passProvider, rulesProvider);
    }
}
