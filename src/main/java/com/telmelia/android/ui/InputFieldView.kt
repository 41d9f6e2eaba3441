package com.telmelia.android.ui

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * A labelled form field whose value is chosen elsewhere (a list dialog or a picker): the text box
 * takes no typing, and a tap on it is a tap on this view, so the screen's click listener opens the
 * chooser. A layout that gives the field no EditText of its own gets one.
 */
open class InputFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.textInputStyle
) : TextInputLayout(context, attrs, defStyleAttr) {

    /** True where the user types the value into the box itself. */
    protected open val isTypedField: Boolean
        get() = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        ensureEditText()
    }

    private fun ensureEditText() {
        if (editText != null) return
        val box = TextInputEditText(context)
        addView(box, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        if (!isTypedField) {
            box.isFocusable = false
            box.isFocusableInTouchMode = false
            box.isLongClickable = false
            box.isCursorVisible = false
            box.setOnClickListener { performClick() }
        }
    }

    /** The text shown in the box (empty before any is set). */
    @set:JvmName("setTextValue")
    var text: CharSequence?
        get() {
            ensureEditText()
            return editText?.text
        }
        set(value) = setText(value)

    fun setText(value: CharSequence?) {
        ensureEditText()
        editText?.setText(value)
    }

    fun setSpannedText(value: Spanned?) = setText(value)
}
