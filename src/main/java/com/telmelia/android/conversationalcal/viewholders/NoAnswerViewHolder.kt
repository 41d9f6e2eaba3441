package com.telmelia.android.conversationalcal.viewholders

import android.view.View
import com.telmelia.android.activities.JS
import com.telmelia.android.conversationalcal.LastPageNextEvent
import com.telmelia.android.conversationalcal.fields.EndScreenField as NoAnswerQuestion
import com.telmelia.android.conversationalcal.fields.Field as Question

class NoAnswerViewHolder(itemView: View) :
    QuestionViewHolder(itemView) {

    /**
     * No extra layout is inflated, so only the shared question layout is shown.
     */
    override fun bind(question: Question<Any>) {
        val castQuestion = question as NoAnswerQuestion
        setNextText(castQuestion.getNextButtonText())
        showNextButton()
        if (castQuestion.isAutoContinue()) {
            hideCloseButton()
        }
    }

    /**
     * For auto-continue questions, Next posts LastPageNextEvent; for the others it falls back to
     * the base NextClickEvent. Close is also hidden in that mode, and Next is always visible,
     * using the question's own button text.
     */
    override fun onNextClick() {
        val castQuestion = getQuestion() as NoAnswerQuestion
        if (castQuestion.isAutoContinue()) {
            val hub = JS.getInstance().factory.modelStore
            hub.postEvent(LastPageNextEvent())
        } else {
            super.onNextClick()
        }
    }
}
