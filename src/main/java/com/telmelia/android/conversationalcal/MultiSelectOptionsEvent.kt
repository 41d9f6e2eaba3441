/*
 * Carries a question and its chosen FieldValue list. The activity forwards them to
 * selectMultiOptions and throws if the question is null.
 */
package com.telmelia.android.conversationalcal

import com.telmelia.android.conversationalcal.fields.QuestionField
import com.telmelia.android.profilepage.events.Event
import com.telmelia.android.mdsample.FieldValue

class MultiSelectOptionsEvent(private val question: QuestionField<Any, Any>?, private val selectedValues: List<FieldValue>?) : Event() {
    fun getQuestion(): QuestionField<Any, Any>? {
        return question
    }

    fun getSelectedValues(): List<FieldValue>? {
        return selectedValues
    }

}
