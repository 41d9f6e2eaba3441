package com.telmelia.android.hangout.pass;

import com.telmelia.android.api.StringResolver;
import com.telmelia.android.myjs.MyJsErrorMapper;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates a new HangoutPassViewModel per get(). The PassRepository it receives comes from its own
 * provider and may be the same instance or a fresh one.
 */
public final class PassViewModelFactory implements Factory<HangoutPassViewModel> {
    private final Provider<MyJsErrorMapper> myJsProvider;
    private final Provider<PassRepository> presenterProvider;
    private final Provider<StringResolver> profileProvider;

    public PassViewModelFactory(Provider<PassRepository> presenterProvider, Provider<MyJsErrorMapper> myJsProvider, Provider<StringResolver> profileProvider) {
        this.presenterProvider = presenterProvider;
        this.myJsProvider = myJsProvider;
        this.profileProvider = profileProvider;
    }

    @Override
    public HangoutPassViewModel get() {
        // Order must match HangoutPassViewModel's constructor: repository, error mapper, string resolver.
        return new HangoutPassViewModel(this.presenterProvider.get(), this.myJsProvider.get(), this.profileProvider.get());
    }

    public static PassViewModelFactory create(Provider<PassRepository> presenterProvider, Provider<MyJsErrorMapper> myJsProvider, Provider<StringResolver> profileProvider) {
        return new PassViewModelFactory(presenterProvider, myJsProvider, profileProvider);
    }
}
