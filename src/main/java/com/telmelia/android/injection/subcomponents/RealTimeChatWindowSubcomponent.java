/*
 * Declares a Dagger AndroidInjector for RealTimeChatWindowActivity. Its nested abstract builder
 * extends AndroidInjector.Builder, which creates the injector for each activity instance.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity;

import dagger.android.AndroidInjector;

public interface RealTimeChatWindowSubcomponent extends AndroidInjector<RealTimeChatWindowActivity> {

    public static abstract class RealTimeChatWindowSubcomponentBuilder extends AndroidInjector.Builder<RealTimeChatWindowActivity> {
    }
}
