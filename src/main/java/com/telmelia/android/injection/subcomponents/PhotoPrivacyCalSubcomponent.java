/*
 * Declares a Dagger AndroidInjector for PhotoPrivacyCalActivity. The nested abstract class extends
 * AndroidInjector.Builder so Dagger can create one injector per activity.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.cal.photoprivacy.PhotoPrivacyCalActivity;

import dagger.android.AndroidInjector;

public interface PhotoPrivacyCalSubcomponent extends AndroidInjector<PhotoPrivacyCalActivity> {

    public static abstract class PhotoPrivacyCalSubcomponentBuilder extends AndroidInjector.Builder<PhotoPrivacyCalActivity> {
    }
}
