/*
 * Pairs a non-null option question with the chosen answer. The activity passes both on to
 * selectSingleAnswer.
 */
package com.telmelia.android.conversationalcal

import com.telmelia.android.conversationalcal.fields.OptionField
import com.telmelia.android.profilepage.events.Event

class SingleSelectAnswerCheckedEvent(private val question: OptionField<Any, Any>, private val answer: Any) : Event() {

    fun getAnswer(): Any {
        return answer
    }

    fun getQuestion(): OptionField<Any, Any> {
        return question
    }

}
