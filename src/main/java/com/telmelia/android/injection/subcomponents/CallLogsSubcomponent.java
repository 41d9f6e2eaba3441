/*
 * Declares a Dagger AndroidInjector for CallLogsFragment. The nested abstract class extends
 * AndroidInjector.Builder, which creates the injector for each fragment.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.chat.calllogs.view.CallLogsFragment;

import dagger.android.AndroidInjector;

public interface CallLogsSubcomponent extends AndroidInjector<CallLogsFragment> {

    public static abstract class CallLogsSubcomponentBuilder extends AndroidInjector.Builder<CallLogsFragment> {
    }
}
