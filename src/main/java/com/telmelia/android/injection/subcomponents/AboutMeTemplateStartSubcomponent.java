/*
 * Declares a Dagger AndroidInjector for AboutMeTemplateStartActivity. Its nested abstract builder
 * extends AndroidInjector.Builder so Dagger can create one injector per activity.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.registration.regnew.aboutyourself.template.startscreen.AboutMeTemplateStartActivity;

import dagger.android.AndroidInjector;

public interface AboutMeTemplateStartSubcomponent extends AndroidInjector<AboutMeTemplateStartActivity> {

    public static abstract class AboutMeTemplateStartSubcomponentBuilder extends AndroidInjector.Builder<AboutMeTemplateStartActivity> {
    }
}
