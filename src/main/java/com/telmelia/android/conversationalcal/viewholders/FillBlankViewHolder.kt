/*
 * View holder for free-text questions. It adds an EditText to the shared question layout, shows or
 * hides Next and Skip as the text changes, and on Next posts the question and the typed text as a
 * FillBlankNextEvent to the model store. The watcher is attached in init, before any bind. So when
 * bind sets the stored value, the watcher fires and rebuilds the button state that bindQuestion
 * has just cleared.
 */
package com.telmelia.android.conversationalcal.viewholders

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.conversationalcal.FillBlankNextEvent
import com.telmelia.android.conversationalcal.fields.TextField as OpenFieldQuestion
import com.telmelia.android.conversationalcal.fields.Field as Question
import com.telmelia.android.factory.managers.impl.CommonUtils

class FillBlankViewHolder(itemView: View) :
    QuestionViewHolder(itemView) {

    private val inputView: EditText

    init {
        inflateLayout(R.layout.fill_blank_edittext)
        inputView = itemView.findViewById(R.id.et_fill_blank)
        // The keyboard's Done action only hides the keyboard and consumes the action. Any other
        // action returns false and is left to the default handling.
        inputView.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard()
                    return true
                }

                return false
            }
        })

        inputView.addTextChangedListener(object : TextWatcher {
            // When hasText finds text, Next shows and Skip hides. With empty text, Next hides and
            // Skip is shown only for required questions; for optional ones Skip keeps its current
            // visibility.
            override fun afterTextChanged(s: Editable) {
                if (CommonUtils.hasText(s.toString())) {
                    showNextButton()
                    hideSkipButton()
                } else {
                    hideNextButton()
                    if (getQuestion().isRequired()) {
                        showSkipButton()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Do nothing
            }
        })
    }

    /**
     * Throws ClassCastException unless the question is an OpenFieldQuestion. The placeholder
     * becomes the instruction line, which stays hidden when it has no text.
     */
    override fun bind(question: Question<Any>) {
        val castQuestion = question as OpenFieldQuestion
        setInstructionText(castQuestion.getPlaceholder())
        inputView.setText(castQuestion.value)
    }

    /**
     * Posts the raw, untrimmed input. This holder never writes the text back onto the question
     * itself.
     */
    override fun onNextClick() {
        val hub = JS.getInstance().factory.modelStore
        val question = getQuestion() as OpenFieldQuestion
        val input = inputView.text.toString()
        hub.postEvent(FillBlankNextEvent(question, input))
    }
}
