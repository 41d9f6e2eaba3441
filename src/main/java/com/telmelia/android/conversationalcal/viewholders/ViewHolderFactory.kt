/*
 * Builds the view holder for a question type code. Every branch inflates the same
 * conversational_cal_question_layout without attaching it to parent. FillBlankViewHolder and
 * MultiSelectViewHolder then add their own answer areas in init.
 */
package com.telmelia.android.conversationalcal.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telmelia.android.R

object ViewHolderFactory {

    // Maps the question type code to its view holder; unknown codes fall back to multi-select
    fun create(type: Int, parent: ViewGroup?, inflater: LayoutInflater?): QuestionViewHolder {
        val view: View
        val viewHolder: QuestionViewHolder
        // 1000 gives FillBlankViewHolder, 3000 SingleSelectQuestionViewHolder, 4000
        // NoAnswerViewHolder and 5000 YesNoQuestionViewHolder. Every branch dereferences inflater
        // with !!, so a null inflater throws NullPointerException.
        when (type) {
            1000 -> {
                view = inflater!!.inflate(R.layout.conversational_cal_question_layout, parent, false)
                viewHolder = FillBlankViewHolder(view)
            }

            3000 -> {
                view = inflater!!.inflate(R.layout.conversational_cal_question_layout, parent, false)
                viewHolder = SingleSelectQuestionViewHolder(view)
            }

            4000 -> {
                view = inflater!!.inflate(R.layout.conversational_cal_question_layout, parent, false)
                viewHolder = NoAnswerViewHolder(view)
            }

            5000 -> {
                view = inflater!!.inflate(R.layout.conversational_cal_question_layout, parent, false)
                viewHolder = YesNoQuestionViewHolder(view)
            }

            else -> {
                view = inflater!!.inflate(R.layout.conversational_cal_question_layout, parent, false)
                viewHolder = MultiSelectViewHolder(view)
            }
        }

        return viewHolder
    }
}
