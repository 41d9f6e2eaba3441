/*
 * Carries a numeric-text question and a yes-or-no string. The activity forwards both to
 * checkTrueFalse.
 */
package com.telmelia.android.conversationalcal

import com.telmelia.android.conversationalcal.fields.NumericTextField
import com.telmelia.android.profilepage.events.Event

class TrueFalseCheckedEvent(private val question: NumericTextField?, private val yesOrNo: String) : Event() {
    fun getQuestion(): NumericTextField? {
        return question
    }

    fun getYesOrNo(): String {
        return yesOrNo
    }

}
