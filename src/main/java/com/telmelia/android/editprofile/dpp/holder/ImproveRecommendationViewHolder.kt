/*
 * Binds one recommendation option to a radio button and switches between a note and a free-text
 * title field depending on the option's code. bind stores the OptionItem and calls
 * updateVisibility. Clicking the button marks the option selected, reruns updateVisibility and
 * posts the option code on the app event bus. While the title field is shown, each text change is
 * posted as a PositionEvent.
 */
package com.telmelia.android.editprofile.dpp.holder

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.recommendationrating.optioncategory.OptionItem
import com.telmelia.android.searchresult.events.ParsedPositionEvent
import com.telmelia.android.searchresult.events.PositionEvent

class ImproveRecommendationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private val titleInput: AppCompatEditText = itemView.findViewById(R.id.tv_title)
    private val noteView: AppCompatTextView = itemView.findViewById(R.id.atv_note)
    private val radioButton: RadioButton = itemView.findViewById(R.id.rb_improve_recommendation)
    /**
     * Set by bind. onClick and updateVisibility read it, so bind must run before the button is
     * clicked.
     */
    private lateinit var option: OptionItem
    private val titleWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            sendTitleChange()
        }

        override fun afterTextChanged(s: Editable) {}
    }

    init {
        radioButton.setOnClickListener(this)
    }

    private fun updateVisibility() {
        // Detached first so that the setText calls below post no PositionEvents, and so that a
        // rebind does not register the watcher twice.
        titleInput.removeTextChangedListener(titleWatcher)
        if (option.selected) {
            // Code 1 clears and hides the title field and shows the note. A selected option whose
            // code is neither 1 nor 4 keeps the current visibility.
            if (option.getCode().equals("1", ignoreCase = true)) {
                titleInput.setText("")
                titleInput.visibility = View.GONE
                noteView.visibility = View.VISIBLE
                return
            }
            // Code 4 is the only case that shows the title field and listens to its edits.
            if (option.getCode().equals("4", ignoreCase = true)) {
                noteView.visibility = View.GONE
                titleInput.visibility = View.VISIBLE
                titleInput.addTextChangedListener(titleWatcher)
            }
        } else {
            titleInput.setText("")
            titleInput.visibility = View.GONE
            noteView.visibility = View.GONE
        }
    }

    fun bind(option: OptionItem) {
        this.option = option
        // Options with empty text show an empty label.
        radioButton.text = option.getText().orEmpty()
        radioButton.isChecked = option.selected
        updateVisibility()
    }

    fun sendTitleChange() {
        JS.getInstance().eventBus.post(PositionEvent(titleInput.text.toString()))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rb_improve_recommendation -> {
                option.selected = true
                updateVisibility()
                // A null code is posted as an empty string.
                JS.getInstance().eventBus.post(ParsedPositionEvent(option.getCode().orEmpty()))
            }
        }
    }
}
