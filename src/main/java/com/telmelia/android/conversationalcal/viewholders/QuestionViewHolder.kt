/*
 * Base view holder for one page of the conversational flow. It wires the shared layout's question
 * text, previous and next hints, and the Skip, Next, Back and Close controls, and leaves the
 * answer area to subclasses. A subclass inflates its input into the scroll view from its init
 * block and implements bind. Every control click hides the keyboard and posts an event to the
 * model store from JS.getInstance().factory. bindQuestion must run before getQuestion, because
 * question is lateinit and reading it earlier throws UninitializedPropertyAccessException.
 */
package com.telmelia.android.conversationalcal.viewholders

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.conversationalcal.CloseCalEvent
import com.telmelia.android.conversationalcal.NextClickEvent
import com.telmelia.android.conversationalcal.PreviousClickEvent
import com.telmelia.android.conversationalcal.SkipClickEvent
import com.telmelia.android.conversationalcal.fields.Field as Question
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.utils.KeyboardHelper

abstract class QuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private val layoutInflater = LayoutInflater.from(itemView.context)
    private val resources = itemView.resources

    private val questionText = itemView.findViewById<TextView>(R.id.tv_question)
    private val instructionText = itemView.findViewById<TextView>(R.id.tv_instruction)
    private val previousQuestionText = itemView.findViewById<TextView>(R.id.tv_previous_question)
    private val nextQuestionText = itemView.findViewById<TextView>(R.id.tv_next_question)
    private val skipButton = itemView.findViewById<TextView>(R.id.btn_skip)
    private val nextButton = itemView.findViewById<TextView>(R.id.btn_next)
    private val previousQuestionContainer: LinearLayout = itemView.findViewById(R.id.ll_previous_question_container)
    private val closeButton = itemView.findViewById<ImageView>(R.id.iv_close)

    private lateinit var question: Question<Any>

    /**
     * The previous-question container and the instruction start hidden; bindQuestion and
     * setInstructionText reveal them only when there is text. The Back button is looked up here
     * just to attach the listener.
     */
    init {
        previousQuestionContainer.visibility = View.GONE

        skipButton.setOnClickListener(this)
        nextButton.setOnClickListener(this)
        instructionText.visibility = View.GONE
        itemView.findViewById<View>(R.id.btn_back).setOnClickListener(this)
        closeButton.setOnClickListener(this)
    }

    abstract fun bind(question: Question<Any>)

    private fun setQuestionText(text: String?) {
        questionText.text = text
    }


    /**
     * Resets Skip, Next and Close before calling bind, so each subclass sets the final button
     * state. A recycled holder therefore never shows the previous question's buttons.
     */
    fun bindQuestion(question: Question<Any>, previousQuestionText: String?, nextQuestionText: String?) {
        this.question = question
        setQuestionText(question.label)
        if (CommonUtils.hasText(previousQuestionText)) {
            previousQuestionContainer.visibility = View.VISIBLE
            val formattedPrevQuestionText = SpannableString(resources.getString(R.string.conversational_cal_previous_question, previousQuestionText))
            // Colours the first 9 characters of the formatted previous-question string in white
            // with 0x80 alpha. If that string's prefix changes length, this offset must change
            // too; a string shorter than 9 characters makes setSpan throw.
            formattedPrevQuestionText.setSpan(ForegroundColorSpan(0x80FFFFFF.toInt()), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            this.previousQuestionText.text = formattedPrevQuestionText
        } else {
            previousQuestionContainer.visibility = View.GONE
        }

        if (CommonUtils.hasText(nextQuestionText)) {
            val formattedNextQuestionText = SpannableString(resources.getString(R.string.conversational_cal_next_question, nextQuestionText))
            // Same styling for the next-question string, covering its first 6 characters. The same
            // rule applies if the string or its prefix changes.
            formattedNextQuestionText.setSpan(ForegroundColorSpan(0x80FFFFFF.toInt()), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            this.nextQuestionText.text = formattedNextQuestionText
        } else {
            // The next hint is emptied rather than hidden, unlike the previous-question container.
            this.nextQuestionText.text = ""
        }

        hideSkipButton()
        hideNextButton()
        showCloseButton()

        bind(question)
    }

    fun getLayoutInflater(): LayoutInflater {
        return layoutInflater
    }

    fun getQuestion(): Question<Any> {
        return question
    }

    fun goBack() {
        val hub = JS.getInstance().factory.modelStore
        hub.postEvent(PreviousClickEvent())
    }

    fun requestClose() {
        val hub = JS.getInstance().factory.modelStore
        hub.postEvent(CloseCalEvent())
    }

    open fun onNextClick() {
        val hub = JS.getInstance().factory.modelStore
        hub.postEvent(NextClickEvent())
    }

    fun onSkipClick() {
        val hub = JS.getInstance().factory.modelStore
        hub.postEvent(SkipClickEvent(getQuestion()))
    }

    /**
     * Ignores clicks once the holder has no adapter position, e.g. after its item is removed, so
     * no event is posted for a stale page. Unknown view ids do nothing.
     */
    override fun onClick(v: View) {
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return
        }
        when (v.id) {
            R.id.btn_skip -> {
                hideKeyboard()
                onSkipClick()
            }
            R.id.btn_next -> {
                hideKeyboard()
                onNextClick()
            }
            R.id.btn_back -> {
                hideKeyboard()
                goBack()
            }
            R.id.iv_close -> {
                hideKeyboard()
                requestClose()
            }
        }
    }

    fun hideCloseButton() {
        closeButton.visibility = View.GONE
    }

    /**
     * If KeyboardHelper.getInstance returns null, the keyboard is not hidden.
     */
    protected fun hideKeyboard() {
        val keyboardHelper = KeyboardHelper.getInstance()
        keyboardHelper?.hideKeyboard(itemView)
    }

    fun hideNextButton() {
        nextButton.visibility = View.GONE
    }

    fun hideSkipButton() {
        skipButton.visibility = View.GONE
    }

    fun setInstructionText(text: String?) {
        if (CommonUtils.hasText(text)) {
            instructionText.text = text
            instructionText.visibility = View.VISIBLE
        } else {
            instructionText.visibility = View.GONE
        }
    }

    fun setNextText(text: String?) {
        nextButton.text = text
    }

    /**
     * Adds the subclass layout as the scroll_view's child, without attaching it during inflation.
     * A ScrollView accepts only one direct child, so a second call on the same holder throws
     * IllegalStateException.
     */
    fun inflateLayout(layout: Int) {
        val container = itemView.findViewById<ScrollView>(R.id.scroll_view)
        val inflater = getLayoutInflater()
        container.addView(inflater.inflate(layout, container, false))
    }

    fun showCloseButton() {
        closeButton.visibility = View.VISIBLE
    }

    fun showNextButton() {
        nextButton.visibility = View.VISIBLE
    }

    fun showSkipButton() {
        skipButton.visibility = View.VISIBLE
    }

    companion object
}
