/*
 * Carries the text-field question and the entered text to the activity, which passes both to
 * answerFillBlank.
 */
package com.telmelia.android.conversationalcal

import com.telmelia.android.conversationalcal.fields.TextField
import com.telmelia.android.profilepage.events.Event

class FillBlankNextEvent(private val question: TextField?, private val answerText: String) : Event() {

    fun getAnswerText(): String {
        return answerText
    }

    fun getQuestion(): TextField? {
        return question
    }
}
