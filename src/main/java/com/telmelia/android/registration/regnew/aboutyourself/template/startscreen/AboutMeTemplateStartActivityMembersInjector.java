/*
 * Assigns a presenter into the mPresenter field of an AboutMeTemplateStartActivity.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.startscreen;

public final class AboutMeTemplateStartActivityMembersInjector {
  public static void injectPresenter(AboutMeTemplateStartActivity instance,
      AboutMeTemplatePresenter presenter) {
    instance.mPresenter = presenter;
  }

}
