/*
 * Produces a new PassRepository on every get(), wrapping the HangoutPassService that the provider
 * returns at that moment; create only forwards to the constructor.
 */
package com.telmelia.android.hangout.pass;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PassPresenterFactory implements Factory<PassRepository> {
    private final Provider<HangoutPassService> serviceProvider;

    public PassPresenterFactory(Provider<HangoutPassService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public PassRepository get() {
        // A separate repository is built on each call, even if the service provider hands back a
        // shared instance.
        return new PassRepository(this.serviceProvider.get());
    }

    public static PassPresenterFactory create(Provider<HangoutPassService> serviceProvider) {
        return new PassPresenterFactory(serviceProvider);
    }
}
