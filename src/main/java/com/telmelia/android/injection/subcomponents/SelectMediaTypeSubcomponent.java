/*
 * Declares a Dagger AndroidInjector for SelectMediaTypeBottomSheet. Its nested abstract builder
 * extends AndroidInjector.Builder, which creates the injector for each sheet instance.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.videoprofile.selectmediatype.ui.SelectMediaTypeBottomSheet;

import dagger.android.AndroidInjector;

public interface SelectMediaTypeSubcomponent extends AndroidInjector<SelectMediaTypeBottomSheet> {

    public static abstract class SelectMediaTypeSubcomponentBuilder extends AndroidInjector.Builder<SelectMediaTypeBottomSheet> {
    }
}
