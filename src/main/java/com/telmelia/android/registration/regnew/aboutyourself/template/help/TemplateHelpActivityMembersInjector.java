/*
 * Static setters that write a view-model factory and a presenter straight into a
 * TemplateHelpActivity's fields, so those fields cannot be private.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.help;

import androidx.lifecycle.ViewModelProvider;

public final class TemplateHelpActivityMembersInjector {
  public static void injectViewModelFactory(TemplateHelpActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectPresenter(TemplateHelpActivity instance,
      TemplateHelpPresenter presenter) {
    instance.presenter = presenter;
  }

}
