/*
 * Lists the calls a presenter uses to drive the about-me screen: set the text, show counts,
 * counter colours, hints and errors, reveal help links, open help or the template flow, and bind
 * the activity's inactivity timer to the fragment.
 */
package com.telmelia.android.registration.regnew.aboutme

import com.telmelia.android.registration.commons.RegistrationFormView

public interface AboutMeView : RegistrationFormView<AboutMe> {
    fun launchTemplateStart(isSubmit: Boolean)
    fun setAboutMeText(aboutMeText: String?)
    fun bindToActivity(mobileNumber: Long)
    fun showWordCountError(expectedWordCount: Int, shouldFrameSentence: Boolean)
    fun showCharacterCount(charactersEntered: Int, charactersExpected: Int)
    fun showCharacterLimit(charactersExpected: Int)
    fun showMinCharsReached()
    fun showMinCharsNotReached()
    fun showNeedHelp()
    fun openHelp()
    fun openHindiHelp()
    fun showIncompleteFlowHelp()
    fun showRemainingWords(count: Int)
}
