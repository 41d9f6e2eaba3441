/*
 * Provides an OTP input field that hides its text and cursor and keeps the caret pinned at the end
 * of its content. Every constructor runs init for the look, and onSelectionChanged snaps any other
 * selection back to the end.
 */
package com.telmelia.android.ui.otpview

import android.content.Context
import android.text.InputType
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import com.telmelia.android.R

class OtpChildEditText : AppCompatEditText {
    constructor(context: Context) : super(context) {
        init(context)
    }

    private fun init(context: Context) {
        isCursorVisible = false
        setTextColor(context.resources.getColor(R.color.transparent))
        setBackgroundDrawable(null)
        inputType = InputType.TYPE_CLASS_TEXT
        setSelectAllOnFocus(false)
        setTextIsSelectable(false)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        val text = text
        // For example, with text "12", a tap at index 0 gives (0,0) and is reset to (2,2); only a
        // caret already at the end reaches super.
        if (text != null && selStart != text.length || selEnd != text!!.length) {
            setSelection(text!!.length, text.length)
            return
        }
        super.onSelectionChanged(selStart, selEnd)
    }
}
