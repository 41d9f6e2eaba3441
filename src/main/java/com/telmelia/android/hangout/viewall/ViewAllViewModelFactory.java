/*
 * Builds a new HangoutViewAllViewModel on each get() from the HangoutHomeRepository of the home
 * package, together with an error mapper, a string resolver and a crash reporter. Every provider
 * is called once per get() and the result is not cached; create just forwards to the constructor.
 */
package com.telmelia.android.hangout.viewall;

import com.telmelia.android.api.CrashReporter;
import com.telmelia.android.api.StringResolver;
import com.telmelia.android.hangout.home.HangoutHomeRepository;
import com.telmelia.android.myjs.MyJsErrorMapper;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ViewAllViewModelFactory implements Factory<HangoutViewAllViewModel> {
    /**
     * matchProvider supplies the CrashReporter and profileProvider the StringResolver; the
     * constructor, not the field order, fixes which argument each one becomes.
     */
    private final Provider<CrashReporter> matchProvider;
    private final Provider<MyJsErrorMapper> myJsProvider;
    private final Provider<StringResolver> profileProvider;
    private final Provider<HangoutHomeRepository> homeProvider;

    public ViewAllViewModelFactory(Provider<HangoutHomeRepository> homeProvider, Provider<MyJsErrorMapper> myJsProvider, Provider<StringResolver> profileProvider, Provider<CrashReporter> matchProvider) {
        this.homeProvider = homeProvider;
        this.myJsProvider = myJsProvider;
        this.profileProvider = profileProvider;
        this.matchProvider = matchProvider;
    }

    @Override
    public HangoutViewAllViewModel get() {
        // The values are passed as home repository, error mapper, string resolver and crash
        // reporter, the same order the constructor takes them.
        return new HangoutViewAllViewModel(this.homeProvider.get(), this.myJsProvider.get(), this.profileProvider.get(), this.matchProvider.get());
    }

    public static ViewAllViewModelFactory create(Provider<HangoutHomeRepository> homeProvider, Provider<MyJsErrorMapper> myJsProvider, Provider<StringResolver> profileProvider, Provider<CrashReporter> matchProvider) {
        return new ViewAllViewModelFactory(homeProvider, myJsProvider, profileProvider, matchProvider);
    }
}
