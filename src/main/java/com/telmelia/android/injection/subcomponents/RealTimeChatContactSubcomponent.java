/*
 * Declares a Dagger AndroidInjector for RealTimeChatContactActivity. The nested abstract class
 * extends AndroidInjector.Builder so each activity instance can get its own injector.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.chat.contactlisting.view.RealTimeChatContactActivity;

import dagger.android.AndroidInjector;

public interface RealTimeChatContactSubcomponent extends AndroidInjector<RealTimeChatContactActivity> {

    public static abstract class RealTimeChatContactSubcomponentBuilder extends AndroidInjector.Builder<RealTimeChatContactActivity> {
    }
}
