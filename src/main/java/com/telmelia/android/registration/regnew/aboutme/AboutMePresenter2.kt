/*
 * Drives the about-me registration step: it checks the typed text against either minimums from
 * preferences or fixed defaults, tells the view whether they are reached, and stores the text in
 * the step's data. Text edits pass through updateAboutMeText, which collapses spaces, picks
 * updateStatusForRange or updateStatusForText from the limit preference, then saves. loadData must
 * run before most calls, since they read data with non-null assertions. The help and template
 * flows depend on the skip preference, the template-delay preference and the trimmed length of the
 * saved text.
 */
package com.telmelia.android.registration.regnew.aboutme

import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.registration.commons.NamedValue
import java.util.StringTokenizer

class AboutMePresenter2(
    override val stepType: Int,
    private val isOptional: Boolean,
    private val preferences: UserSessionStore
) : AboutMePresenter(stepType) {
    /**
     * Default minimum character count, used when the limit preference is off and as the
     * trimmed-length threshold for offering help.
     */
    private val maxChars = 100

    /**
     * Data is read before the optional check, so it must be loaded even for an optional step. With
     * limits on, both minimums must hold; with limits off, either one is enough. For example, 80
     * characters in 30 words passes with limits off.
     */
    private val isAboutMeComplete: Boolean
        get() {
            val aboutMe = data!!.getAboutYourself()

            if (isOptional) return true

            return CommonUtils.isNotEmpty(aboutMe)
                && (if (preferences.isAboutMeLimitEnabled()) {
                    aboutMe!!.length >= preferences.getAboutMeMinChars()
                        && countWords(aboutMe) >= preferences.getAboutMeMinWords()
                } else {
                    aboutMe!!.length >= maxChars || countWords(aboutMe) >= 25
                })
        }

    /**
     * A template delay of -1 counts as no saved value; any other value enables the template flow.
     */
    private val hasSavedId: Boolean
        get() = preferences.getAboutMeTemplateDelay() != -1L

    // length of the text without leading and trailing whitespace
    private fun getmSpaces(s: String?): Int {
        if (s == null || s.isEmpty()) return 0

        var i = 0
        var j = s.length - 1
        var trimmingEnd = false
        // Two indices move inward, i from the start and then j from the end, and any char up to '
        // ' counts as whitespace. For "  ab  " this ends with i=2 and j=3, giving 2.
        // All-whitespace input ends with i past j, so the result is 0.
        do {
            if (i <= j) {
                val c = s[if (!trimmingEnd) i else j]
                val whitespace = if (c <= ' ') 1 else 0
                if (!trimmingEnd) {
                    if (whitespace == 0) {
                        trimmingEnd = true
                    } else {
                        i++
                    }
                } else if (whitespace == 0) {
                    break
                } else {
                    j--
                }
            } else break
        } while (true)

        return s.subSequence(i, j + 1).toString().length
    }

    private fun countWords(s: String?): Int {
        if (s == null || s.isEmpty()) return 0

        // StringTokenizer's default delimiters are space, tab, newline, carriage return and form
        // feed, so "a  b\tc" counts 3.
        return StringTokenizer(s).countTokens()
    }

    private val isSkipAllowed: Boolean
        get() = preferences.isSkipAllowed()

    private fun updateStatusForText(sometext: String?) {
        val allwords = countWords(sometext)
        // The word count goes to the view against a fixed target of 25 words.
        view!!.showCharacterCount(allwords, 25)
        val length = sometext!!.length

        // The else branch is entered at 100 characters even with few words, and shows the reached
        // state. For example, 120 characters in 10 words hides loading and shows reached.
        if (length < maxChars && allwords < 25) {
            view!!.showMinCharsNotReached()
            // A required step hides the keyboard here, while an optional step hides loading
            // instead.
            if (!isOptional) view!!.hideKeyboard() else view!!.hideLoading()
        } else {
            view!!.hideLoading()
            view!!.showMinCharsReached()
        }
    }

    private fun updateStatusForRange(sometext: String?, minchars: Int, minwords: Int) {
        val allwords = countWords(sometext)
        view!!.showCharacterCount(allwords, minwords)
        val length = sometext!!.length
        // Both minimums must be met here, unlike the either-one rule in updateStatusForText. For
        // example, minimums of 50 characters and 10 words with 60 characters in 8 words stay not
        // reached.
        if (length < minchars || allwords < minwords) {
            view!!.showMinCharsNotReached()
            if (!isOptional) view!!.hideKeyboard() else view!!.hideLoading()
        } else {
            view!!.hideLoading()
            view!!.showMinCharsReached()
        }
    }

    override fun moveNext() {
        // Nothing is shown or stored while no view is attached.
        if (!isViewAttached) return

        view!!.showProgress(stepType)
        view!!.showSuccessMessage("CREATE MY PROFILE")
        view!!.showServerError("About Me")
        // The skippable flag is stored as "Y" or "N".
        data!!.setSkippable(if (isOptional) "Y" else "N")
        view!!.showLoading()
        // Loading is shown first and hidden only when the text is complete; otherwise it stays and
        // the keyboard is hidden.
        if (!isAboutMeComplete) {
            view!!.hideKeyboard()
        } else {
            view!!.hideLoading()
        }
    }

    override fun submit() {
        val errors = data!!.validate()
        if (errors.isNotEmpty() && view != null) {
            // The errors are spread as varargs; with no view attached neither branch shows
            // anything.
            view!!.showFieldErrors(*errors.toTypedArray<NamedValue>())
        } else {
            if (view != null) view!!.showFormData(data)
        }
    }

    override fun loadData(data: Any?) {
        // The superclass call must come first, because this.data is read right after it.
        super.loadData(data)
        // Text and status are restored only when the data has the "yourinfo" key.
        if (this.data!!.hasKey("yourinfo")) {
            val aboutMe = this.data!!.getAboutYourself()
            view!!.setAboutMeText(aboutMe)

            if (preferences.isAboutMeLimitEnabled()) {
                updateStatusForRange(aboutMe, preferences.getAboutMeMinChars(), preferences.getAboutMeMinWords())
            } else {
                updateStatusForText(aboutMe)
            }
        } else {
            if (!isOptional) view!!.hideKeyboard()
        }
        // Help tracking is reset every load; onSuggestionChosen later overwrites it with the
        // chosen template.
        this.data!!.setHelpTracking("notuse")
    }

    override fun saveAboutMeDraft(aboutMe: String?) {
        // Nothing is saved here; the help offer appears only when the trimmed text is under 100
        // characters, whatever the limit preference says.
        if (getmSpaces(aboutMe) < maxChars) {
            if (view != null) view!!.showNeedHelp()
        }
    }

    override fun onHelpRequested() {
        if (view != null) view!!.launchTemplateStart(!isSkipAllowed)
    }

    override fun updateAboutMeText(aboutMe: String?) {
        // reduce runs of spaces to a single space
        val text = aboutMe!!.replace(" +".toRegex(), " ")
        if (preferences.isAboutMeLimitEnabled()) {
            updateStatusForRange(text, preferences.getAboutMeMinChars(), preferences.getAboutMeMinWords())
        } else {
            updateStatusForText(text)
        }
        data!!.setAboutYourself(text)
    }

    override fun onMinCharsUnmet() {
        if (view != null) view!!.openHelp()
    }

    override fun onMinCharsReached() {
        if (view != null) view!!.openHindiHelp()
    }

    override fun refreshAboutMe() {
        // A zero word minimum selects the default of 25.
        if (preferences.getAboutMeMinWords() != 0) view!!.showCharacterLimit(preferences.getAboutMeMinWords()) else view!!.showCharacterLimit(
            25
        )
    }

    override fun onSuggestionChosen(template: String?) {
        if (template != null) data!!.setHelpTracking(template)
    }

    override fun onEnglishSelected() {
        if (preferences.getAboutMeMinWords() != 0) {
            if (view != null) view!!.showRemainingWords(preferences.getAboutMeMinWords())
        } else {
            if (view != null) view!!.showRemainingWords(25)
        }
    }

    override fun onHelpTemplateOpened() {
        // With the skip preference on, the incomplete-flow help is shown only when a view exists;
        // with no view the else branch runs but shows nothing.
        if (hasSavedId) {
            if (isSkipAllowed && view != null) view!!.showIncompleteFlowHelp()
            else {
                val aboutMe = data!!.getAboutYourself()
                if (getmSpaces(aboutMe) < maxChars) {
                    if (view != null) view!!.bindToActivity(preferences.getAboutMeTemplateDelay())
                }
            }
        }
    }

    override fun persistTypedText(text: String?) {
        // Nothing is stored; the view gets the word target, 25 when the preference is 0, and
        // whether the count reaches it.
        val wordCountLimit = preferences.getAboutMeMinWords()
        val wordCount = countWords(text)

        if (wordCountLimit != 0) {
            if (view != null) view!!.showWordCountError(wordCountLimit, wordCount >= wordCountLimit)
        } else {
            if (view != null) view!!.showWordCountError(25, wordCount >= 25)
        }
    }
}
