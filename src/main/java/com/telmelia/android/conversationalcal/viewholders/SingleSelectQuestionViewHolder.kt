/*
 * Shows a single-choice question as a radio group and posts the picked option to the shared model
 * store. Radio button views are pooled and reused across binds. Five are inflated up front, and
 * more are added when a question has more options. bind gives each button the id index + 1000, and
 * selectOption reverses that id to find the option. A click and the next action both end in
 * selectOption.
 */
package com.telmelia.android.conversationalcal.viewholders

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.conversationalcal.SingleSelectAnswerCheckedEvent
import com.telmelia.android.conversationalcal.fields.Field
import com.telmelia.android.conversationalcal.fields.OptionField as SingleSelectQuestion

class SingleSelectQuestionViewHolder(itemView: View) : QuestionViewHolder(itemView) {

    init {
        // Must run before radioGroup is initialized below, because Kotlin runs init blocks and
        // property initializers in declaration order.
        inflateLayout(R.layout.single_select_options_radio_group)
    }

    private val radioGroup = itemView.findViewById(R.id.rg_options) as RadioGroup
    /**
     * The pooled option views: entry i is reused for option i on every bind. The pool grows as
     * needed and is never trimmed.
     */
    private val optionViews = mutableListOf<View>()

    init {
        repeat(5) {
            // Inflated with radioGroup as parent for layout params but not attached. The tag holds
            // the row's holder, so bind reaches the RadioButton without another lookup.
            val radioButton = createRadioButton()
            radioButton.tag = RadioButtonViewHolder(radioButton)
            optionViews.add(radioButton)
        }
    }

    private fun createRadioButton(): View {
        return getLayoutInflater().inflate(R.layout.single_select_options_radio_button, radioGroup, false)
    }

    private fun selectOption(optionId: Int) {
        val optionField = getQuestion() as SingleSelectQuestion<Any, Any>
        // Radio button ids are the option index offset by 1000
        val optionIndex = optionId - 1000
        // For example, id 1002 gives index 2 and posts the third option.
        JS.instance.factory.modelStore.postEvent(SingleSelectAnswerCheckedEvent(optionField, optionField.getOptions()[optionIndex]))
    }

    override fun bind(question: Field<Any>) {
        // Pooled views must be detached from the group before bind adds them again.
        radioGroup.removeAllViews()
        val optionField = question as SingleSelectQuestion<Any, Any>
        // Options past the pool size get newly inflated views that join the pool, so 7 options on
        // a 5-view pool add two views.
        optionField.getOptions().forEachIndexed { index, option ->
            val view = optionViews.getOrNull(index) ?: createRadioButton().apply {
                tag = RadioButtonViewHolder(this)
                optionViews.add(this)
            }
            val radioButtonViewHolder = view.tag as RadioButtonViewHolder
            radioButtonViewHolder.radioButton.setOnClickListener(null)
            radioButtonViewHolder.radioButton.text = optionField.getOptionLabel(index)
            // Identity check: a button is checked only when its option is the very object stored
            // as the field's value.
            radioButtonViewHolder.radioButton.isChecked = option === optionField.value
            radioButtonViewHolder.radioButton.id = index + 1000
            radioButtonViewHolder.radioButton.setOnClickListener { selectOption(it.id) }
            radioGroup.addView(view)
        }
        if (optionField.isRequired()) {
            showSkipButton()
        }
    }

    override fun onNextClick() {
        // Next does nothing until an option is checked, and then posts the same event a click
        // would.
        if (radioGroup.checkedRadioButtonId == View.NO_ID) return
        selectOption(radioGroup.checkedRadioButtonId)
    }

    private class RadioButtonViewHolder(itemView: View?) {

        /**
         * Each inflated row must contain rb_single_option, and itemView must be non-null.
         */
        val radioButton = itemView!!.findViewById(R.id.rb_single_option) as RadioButton

    }

    companion object

}
