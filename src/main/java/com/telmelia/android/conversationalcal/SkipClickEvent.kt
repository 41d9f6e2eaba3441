/*
 * Wraps the question being skipped. The activity throws if that question is null.
 */
package com.telmelia.android.conversationalcal

import com.telmelia.android.conversationalcal.fields.Field as Field2
import com.telmelia.android.profilepage.events.Event

class SkipClickEvent(private val question: Field2<Any>?) : Event() {
    fun getQuestion(): Field2<Any>? {
        return question
    }
}
