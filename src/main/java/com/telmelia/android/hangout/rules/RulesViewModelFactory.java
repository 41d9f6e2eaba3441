/*
 * Creates a new HangoutRulesViewModel on every get() from four providers held since construction,
 * and create is a static wrapper around the constructor. Each provider is queried once per call
 * and nothing is cached, so whether instances are shared depends on how the providers are scoped.
 */
package com.telmelia.android.hangout.rules;

import com.telmelia.android.api.EventTracker;
import com.telmelia.android.api.StringResolver;
import com.telmelia.android.myjs.MyJsErrorMapper;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RulesViewModelFactory implements Factory<HangoutRulesViewModel> {
    /**
     * configProvider supplies the EventTracker, presenterProvider the HangoutRulesRepository and
     * profileProvider the StringResolver.
     */
    private final Provider<EventTracker> configProvider;
    private final Provider<MyJsErrorMapper> myJsProvider;
    private final Provider<HangoutRulesRepository> presenterProvider;
    private final Provider<StringResolver> profileProvider;

    public RulesViewModelFactory(Provider<HangoutRulesRepository> presenterProvider, Provider<MyJsErrorMapper> myJsProvider, Provider<StringResolver> profileProvider, Provider<EventTracker> configProvider) {
        this.presenterProvider = presenterProvider;
        this.myJsProvider = myJsProvider;
        this.profileProvider = profileProvider;
        this.configProvider = configProvider;
    }

    @Override
    public HangoutRulesViewModel get() {
        // Arguments go in constructor parameter order: repository, error mapper, string resolver,
        // event tracker.
        return new HangoutRulesViewModel(this.presenterProvider.get(), this.myJsProvider.get(), this.profileProvider.get(), this.configProvider.get());
    }

    public static RulesViewModelFactory create(Provider<HangoutRulesRepository> presenterProvider, Provider<MyJsErrorMapper> myJsProvider, Provider<StringResolver> profileProvider, Provider<EventTracker> configProvider) {
        return new RulesViewModelFactory(presenterProvider, myJsProvider, profileProvider, configProvider);
    }
}
