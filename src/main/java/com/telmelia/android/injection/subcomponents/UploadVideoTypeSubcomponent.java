/*
 * Declares a Dagger AndroidInjector for UploadVideoTypeActivity. Its nested abstract builder
 * extends AndroidInjector.Builder so each activity instance can get its own injector.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.videoprofile.uploadvideotype.ui.UploadVideoTypeActivity;

import dagger.android.AndroidInjector;

public interface UploadVideoTypeSubcomponent extends AndroidInjector<UploadVideoTypeActivity> {

    public static abstract class UploadVideoTypeSubcomponentBuilder extends AndroidInjector.Builder<UploadVideoTypeActivity> {
    }
}
