/*
 * Declares a Dagger AndroidInjector that fills TagSelectionActivity's injected members. The nested
 * abstract class extends AndroidInjector.Builder for each activity.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.videoprofile.tagselection.view.TagSelectionActivity;

import dagger.android.AndroidInjector;

public interface TagSelectionSubcomponent extends AndroidInjector<TagSelectionActivity> {

    public static abstract class TagSelectionSubcomponentBuilder extends AndroidInjector.Builder<TagSelectionActivity> {
    }
}
