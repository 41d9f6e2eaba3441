package com.telmelia.android.ui

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout

/**
 * The one-time-code entry: a row of one-digit boxes. Typing a digit moves to the next box, and
 * deleting in an empty box moves back to the previous one.
 */
class OTPEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val boxes = ArrayList<EditText>(OTP_LENGTH)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        for (index in 0 until OTP_LENGTH) boxes.add(
            EditText(context).apply {
                inputType = InputType.TYPE_CLASS_NUMBER
                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
                gravity = Gravity.CENTER
                setEms(1)
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        if (s?.length == 1 && index < OTP_LENGTH - 1) boxes[index + 1].requestFocus()
                    }
                })
                setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN &&
                        text.isEmpty() && index > 0
                    ) {
                        boxes[index - 1].text.clear()
                        boxes[index - 1].requestFocus()
                        true
                    } else false
                }
            })
        boxes.forEach { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
    }

    private fun code(): String = boxes.joinToString("") { it.text.toString() }

    /** The code typed so far. */
    fun getOTPFromEditText(): String = code()

    @get:JvmName("getOtpText")
    val otpFromEditText: String
        get() = code()

    @get:JvmName("getOtpText2")
    val oTPFromEditText: String
        get() = code()

    /** True once every box holds a digit. */
    fun isValidOTP(): Boolean = boxes.all { it.text.length == 1 && it.text[0].isDigit() }

    @get:JvmName("isValidOTPValue")
    val isValidOTP: Boolean
        get() = isValidOTP()

    /** The Done / Enter action of the last box goes to the listener. */
    fun setOnEditorActionListener(listener: android.widget.TextView.OnEditorActionListener) =
        boxes.last().setOnEditorActionListener(listener)

    fun clearOtpView() {
        boxes.forEach { it.text.clear() }
    }

    fun getFocusFirst(showKeyboard: Boolean) = focus(boxes.first(), showKeyboard)

    fun getFocusLast(showKeyboard: Boolean) = focus(boxes.last(), showKeyboard)

    private fun focus(box: EditText, showKeyboard: Boolean) {
        box.requestFocus()
        box.setSelection(box.text.length)
        if (showKeyboard) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.showSoftInput(box, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    companion object {
        const val OTP_LENGTH = 4
    }
}
