/*
 * Shows a yes/no question as two fixed radio buttons and stores the answer as "Y" or "N". bind
 * detaches the listeners, clears and restores the checked state from the stored value, then
 * reattaches one shared listener. A click and the next action both go through submitAnswer, which
 * posts the answer to the model store.
 */
package com.telmelia.android.conversationalcal.viewholders

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.conversationalcal.TrueFalseCheckedEvent
import com.telmelia.android.conversationalcal.fields.Field
import com.telmelia.android.conversationalcal.fields.NumericTextField as YesNoQuestion

class YesNoQuestionViewHolder(itemView: View) : QuestionViewHolder(itemView) {

    init {
        // Must run before the view lookups below, which search the inflated layout.
        inflateLayout(R.layout.true_false_radio_group)
    }

    private val radioGroup = itemView.findViewById(R.id.rg_options) as RadioGroup
    private val yesButton = radioGroup.findViewById(R.id.rb_yes) as RadioButton
    private val noButton = radioGroup.findViewById(R.id.rb_no) as RadioButton
    /**
     * One listener serves both buttons and passes along the clicked button's id.
     */
    private val clickListener = View.OnClickListener { submitAnswer(it.id) }

    override fun bind(question: Field<Any>) {
        // Listeners stay off while the checked state is reset and restored, and they are
        // reattached only at the end of bind.
        yesButton.setOnClickListener(null)
        noButton.setOnClickListener(null)
        radioGroup.clearCheck()
        question as YesNoQuestion
        // Compared ignoring case, so "y" checks yes. Any other value, including null, leaves both
        // buttons clear after clearCheck.
        if ("Y".equals(question.value, true)) {
            yesButton.isChecked = true
        } else if ("N".equals(question.value, true)) {
            noButton.isChecked = true
        }
        if (question.isRequired()) {
            showSkipButton()
        }
        yesButton.setOnClickListener(clickListener)
        noButton.setOnClickListener(clickListener)
    }

    override fun onNextClick() {
        val checkedId = radioGroup.checkedRadioButtonId
        if (checkedId == View.NO_ID) return
        submitAnswer(checkedId)
    }

    private fun submitAnswer(id: Int) {
        // Any id other than the yes button's maps to "N".
        val answer = if (id == yesButton.id) "Y" else "N"
        JS.instance.factory.modelStore.postEvent(TrueFalseCheckedEvent(getQuestion() as YesNoQuestion, answer))
    }
}
