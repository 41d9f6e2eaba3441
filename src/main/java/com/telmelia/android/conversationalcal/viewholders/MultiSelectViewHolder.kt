/*
 * View holder for multi-select questions. A tappable text view sums up the current choice, and
 * tapping it opens a ListDialog of the question's field values with the current values
 * preselected. Each selection change in the dialog posts a MultiSelectOptionsEvent carrying all
 * chosen FieldValues, then rebinds so the summary and the Next/Skip state are recomputed from the
 * question's value. Clicks on any other view go to the base class handler.
 */
package com.telmelia.android.conversationalcal.viewholders

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.conversationalcal.MultiSelectOptionsEvent
import com.telmelia.android.conversationalcal.fields.QuestionField as MultiSelectQuestion
import com.telmelia.android.conversationalcal.fields.Field as Question
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.DialogGravity
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mdsample.FieldValue

class MultiSelectViewHolder(itemView: View) : QuestionViewHolder(itemView) {

    /**
     * Colour list passed to the dialog as its title colours: white for checked entries, and white
     * with 0x60 alpha for unchecked ones.
     */
    private val selectedColors: ColorStateList
    private val optionsView: TextView

    init {
        inflateLayout(R.layout.multi_select_layout)

        // ColorStateList uses the first state set that matches, so the checked entry must stay
        // ahead of the not-checked one.
        val stateSet = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked))

        selectedColors = ColorStateList(stateSet,
            intArrayOf(Color.WHITE, 0x60FFFFFF))

        optionsView = itemView.findViewById(R.id.tv_selected_options)

        optionsView.setOnClickListener(this)
    }

    /**
     * Throws ClassCastException unless the bound question is a QuestionField. Falls back to the
     * select string resource when hasText finds no summary, e.g. when SportsQuestion returns null.
     */
    private fun refreshSelectedText() {
        val questionText = (getQuestion() as MultiSelectQuestion<Any, Any>).getQuestionText()
        if (CommonUtils.hasText(questionText)) {
            optionsView.text = questionText
        } else {
            optionsView.setText(R.string.select)
        }
    }

    /**
     * Next appears for any non-null value, even an empty list. With no value, Skip appears only
     * for required questions. Unlike FillBlankViewHolder, this state is computed directly in bind.
     */
    override fun bind(question: Question<Any>) {
        refreshSelectedText()

        if (question.value != null) {
            showNextButton()
            hideSkipButton()
        } else {
            hideNextButton()
            if (question.isRequired()) {
                showSkipButton()
            }
        }
    }

    override fun onClick(v: View) {
        if (v.id != R.id.tv_selected_options) {
            super.onClick(v)
            return
        }

        // fetchFieldValues supplies the dialog's rows, and getValues supplies the ids to
        // preselect. For SportsQuestion these are the sport options and the values already chosen.
        val castQuestion = getQuestion() as MultiSelectQuestion<Any, Any>
        val output = castQuestion.fetchFieldValues()
        val context = itemView.context

        val builder = ListDialog.Builder(context)

        builder.setTitle(castQuestion.getDialogTitle())
        builder.setItems(output)

        // Fires on each change with the full current choice, not just the row that changed. The
        // rebind right after posting reads whatever value the question holds at that moment.
        builder.setMultiSelectCallback(object : ListDialog.MultiSelectListener<FieldValue> {
            override fun onSelection(h2: ListDialog, which: Array<Int>, choices: List<FieldValue>): Boolean {
                val hub = JS.getInstance().factory.modelStore
                hub.postEvent(MultiSelectOptionsEvent(castQuestion, choices))
                bind(getQuestion())

                return false
            }

        })

        builder.setPositiveCallback(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                dialog.clearSelection()
            }
        })

        val values = castQuestion.getValues()
        builder.applyIds(*values)

        builder.setIconSizeRes(R.color.white)
        builder.setItemHeightRes(R.color.colorPrimary)

        builder.setItemsColorRes(R.color.white)

        builder.setNeutralColorResAlt(R.color.white_transparent_60)
        builder.setNeutralColorRes(R.color.white)
        builder.setItemHeightValue(R.color.white_transparent_60)
        builder.setContentPadding(R.color.white)
        builder.setTitleColorStateList(selectedColors)
        builder.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                dialog.dismiss()
            }
        })

        builder.setPositiveText("OK")
        builder.setAutoDismissFlag(true)

        builder.setKeyBackDismiss(false)
        builder.setAutoDismiss(false)

        builder.setNeutralTextValue("Cancel")
        builder.setCancelCallback(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                dialog.dismiss()
            }
        })
        builder.setTitleGravity(DialogGravity.START)

        builder.show()
    }
}
