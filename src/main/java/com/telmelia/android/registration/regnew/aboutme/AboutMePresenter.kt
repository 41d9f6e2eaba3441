/*
 * Declares what the about-me fragment asks of its presenter: text updates, draft saving and
 * persisting, language and help choices, template suggestions, and minimum-length state. A
 * concrete subclass bound to AboutMeView and a page id implements them.
 */
package com.telmelia.android.registration.regnew.aboutme

import com.telmelia.android.registration.regnew.RegNewPresenter

abstract class AboutMePresenter(uiPageId: Int) : RegNewPresenter<AboutMeView, AboutMe>(AboutMeView::class.java, uiPageId) {
    abstract fun onMinCharsReached()
    abstract fun saveAboutMeDraft(aboutMe: String?)
    abstract fun refreshAboutMe()
    abstract fun updateAboutMeText(aboutMeText: String?)
    abstract fun onSuggestionChosen(aboutMeTracking: String?)
    abstract fun persistTypedText(aboutMe: String?)
    abstract fun onEnglishSelected()
    abstract fun onMinCharsUnmet()
    abstract fun onHelpRequested()
    abstract fun onHelpTemplateOpened()

}
