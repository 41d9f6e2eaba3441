/*
 * Declares a Dagger AndroidInjector for TemplateHelpActivity. The nested abstract class extends
 * AndroidInjector.Builder, which creates one injector for each activity instance.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.registration.regnew.aboutyourself.template.help.TemplateHelpActivity;

import dagger.android.AndroidInjector;

public interface TemplateHelpSubcomponent extends AndroidInjector<TemplateHelpActivity> {

    public static abstract class TemplateHelpSubcomponentBuilder extends AndroidInjector.Builder<TemplateHelpActivity> {
    }
}
