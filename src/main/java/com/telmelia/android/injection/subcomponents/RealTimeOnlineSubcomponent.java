/*
 * Declares a Dagger AndroidInjector for RealTimeOnlineFragment. The nested abstract class extends
 * AndroidInjector.Builder, which creates the injector for each fragment instance.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.chat.online.RealTimeOnlineFragment;

import dagger.android.AndroidInjector;

public interface RealTimeOnlineSubcomponent extends AndroidInjector<RealTimeOnlineFragment> {

    public static abstract class RealTimeOnlineSubcomponentBuilder extends AndroidInjector.Builder<RealTimeOnlineFragment> {
    }
}
