/*
 * Wraps a Material TextInputLayout and TextInputEditText, inflated from item_common_field_label,
 * into a labelled form field. During init, styled attributes set the label, initial value, max
 * lines and mode flags. The flags singleLine, openField and avoidTextFormatting then decide in
 * setValueText whether a value is shortened by formatValueText before it is shown as HTML. A touch
 * listener on the edit text turns each ACTION_UP into a click on the layout plus focusInput,
 * unless the field is focusable in touch mode, and focusInput itself acts only for open fields.
 */
package com.telmelia.android.edit.widget

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import androidx.core.view.MotionEventCompat

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.telmelia.android.R
import com.telmelia.android.StyleableAttributes
import com.telmelia.android.factory.managers.impl.CommonUtils

class FieldLabelLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var avoidTextFormatting = false
    /**
     * Read by the touch listener: when true, taps are left to the edit text and no click or
     * focusInput is triggered.
     */
    private var focusableInTouchMode = false
    /**
     * Stored only; it is applied to the edit text each time focusInput runs.
     */
    private var imeOptions = 0
    private var inputEditText: TextInputEditText? = null
    private var openField = false
    private var singleLine = false

    private var textInputLayout: TextInputLayout? = null
    /**
     * Set on ACTION_UP and cleared in the same touch callback, so it is true only inside that
     * callback.
     */
    private var touchPressed = false
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        val src = "" + hasWindowFocus
    }

    fun setAvoidTextFormating(avoidTextFormating: Boolean) {
        avoidTextFormatting = avoidTextFormating
    }

    // Shortens a comma separated value to one line, e.g. "a, b + 3 more".
    private fun formatValueText(value: String?): String? {
        var value = value
        var lengthcheck = false
        // Precondition: value is non-null; setValueText calls this only after a non-blank check.
        var temp = value!!.replace(" ", "")
        temp = temp.replace(",", ", ")
        // Items are joined only when the space-free, comma-spaced form exceeds 35 chars; e.g. four
        // 10-char items give 46 chars, and the loop returns "aaaaaaaaaa, bbbbbbbbbb + 2 more"
        // because 22 + 10 reaches 30 at the third item.
        if (temp.contains(",")) {
            lengthcheck = temp.length > 35
            if (lengthcheck) {
                val splitStrings = value.split(",".toRegex()).toTypedArray()
                val formattedValue = StringBuilder()
                for (pos in splitStrings.indices) {
                    // A first item over 30 chars is cut to 30 and followed by a count of the
                    // remaining items, or "..." when it is the last item.
                    if (splitStrings[pos].length > 30 && formattedValue.isEmpty()) {
                        return splitStrings[pos].substring(0, 30) + if (splitStrings.size - (pos + 1) > 0) {
                            " + " + (splitStrings.size - (pos + 1)) + " more"
                        } else {
                            "..."
                        }
                    }
                    // Stops once adding the next item would reach 30 chars; the count covers that
                    // item and every one after it.
                    if (formattedValue.length + splitStrings[pos].length >= 30) {
                        return formattedValue.toString() + if (splitStrings.size - pos > 0) {
                            " + " + (splitStrings.size - pos) + " more"
                        } else {
                            ""
                        }
                    }
                    if (formattedValue.isEmpty()) {
                        formattedValue.append(splitStrings[pos])
                    } else {
                        formattedValue.append(", ")
                        formattedValue.append(splitStrings[pos])
                    }
                }
            }
            // Reached when the comma form is short enough or every item fit; each comma then gets
            // a following space.
            value = value.replace(",", ", ")
        } else {
            // Without commas, anything over 38 chars is cut to 37 plus "...", so a 50-char value
            // becomes 40 chars.
            lengthcheck = value.length > 38
            if (lengthcheck) {
                value = value.substring(0, 37) + "..."
            }
        }
        return value
    }

    private fun stripLineBreaks(value: String?): String? {
        // Removes all whitespace, not only line breaks; the result is used only to test whether a
        // value is blank. Null stays null, which TextUtils.isEmpty treats as empty.
        return value?.replace("\\s+".toRegex(), "")?.replace("\n", "")?.replace("\r", "")?.replace("\\n".toRegex(), "")
    }

    fun addTextWatcher(watcher: TextWatcher?) {
        inputEditText!!.addTextChangedListener(watcher)
    }

    fun clearText() {
        inputEditText!!.setText("")
    }

    fun focusInput() {
        if (openField) {
            // Clearing focus first makes the following requestFocus a fresh focus change even when
            // the edit text already had focus.
            inputEditText!!.clearFocus()
            inputEditText!!.isCursorVisible = true
            inputEditText!!.isFocusable = true
            inputEditText!!.requestFocus()
            try {
                // Puts the cursor after the last character; an exception here is printed and does
                // not stop the IME options from being applied.
                inputEditText!!.setSelection(inputEditText!!.text.toString().length)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            inputEditText!!.imeOptions = imeOptions
        }
    }

    val textInputEditText: TextInputEditText?
        get() = inputEditText

    val valueText: String
        get() = inputEditText!!.text.toString()

    override fun setClickable(value: Boolean) {
        super.setClickable(value)
        // Safe calls, because inputEditText is null until init inflates the layout and stays null
        // in edit mode, while init itself calls this through isClickable. Turning clicks off also
        // disables the edit text.
        inputEditText?.isClickable = value
        inputEditText?.isEnabled = value
    }

    fun setCursorVisible(visible: Boolean) {
        inputEditText!!.isCursorVisible = visible
    }

    override fun setFocusableInTouchMode(focusableInTouchMode: Boolean) {
        this.focusableInTouchMode = focusableInTouchMode
        inputEditText!!.isFocusableInTouchMode = focusableInTouchMode
    }

    fun setHintWithScreening(hint: String, isScreening: Boolean) {
        // The suffix is added only when screening and the current value has non-whitespace
        // content; otherwise the plain hint replaces any earlier suffixed one.
        if (isScreening && !TextUtils.isEmpty(stripLineBreaks(valueText))) {
            textInputLayout!!.hint = "$hint (under screening)"
        } else {
            textInputLayout!!.hint = hint
        }
    }

    fun setImeOptions(imeOptions: Int) {
        this.imeOptions = imeOptions
    }

    fun setIsOpenField(openField: Boolean) {
        this.openField = openField
    }

    fun setLabelText(text: String?) {
        // Null or empty text leaves the existing hint in place.
        if (!TextUtils.isEmpty(text)) {
            textInputLayout!!.hint = text
        }
    }

    fun setLockDrawable(locked: Boolean) {
        if (!locked) inputEditText!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_lock, 0) else inputEditText!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    fun setMaxLine(MaxLine: Int) {
        inputEditText!!.maxLines = MaxLine
    }

    fun setSingleLineText(singleLineText: Boolean) {
        singleLine = singleLineText
        if (singleLineText) {
            inputEditText!!.setSingleLine(true)
            inputEditText!!.inputType = 64
        }
    }

    fun setTextInputEditText(inputEditText: TextInputEditText?) {
        this.inputEditText = inputEditText
    }

    fun setValueText(value: String?) {
        // Null or whitespace-only values clear the field. Otherwise newlines become <br> for HTML
        // rendering, and only single-line, non-open fields without avoidTextFormatting are
        // shortened by formatValueText first.
        if (!TextUtils.isEmpty(stripLineBreaks(value))) {
            if (singleLine && !openField && !avoidTextFormatting) inputEditText!!.setText(Html.fromHtml(formatValueText(CommonUtils.newlinesToBr(value)))) else inputEditText!!.setText(Html.fromHtml(CommonUtils.newlinesToBr(value)))
        } else {
            clearText()
        }
    }

    private fun hasFocusableTouch(layout: FieldLabelLayout): Boolean {
        return layout.focusableInTouchMode
    }

    private fun isTouchPressed(layout: FieldLabelLayout): Boolean {
        return layout.touchPressed
    }

    private fun setTouchPressed(layout: FieldLabelLayout, pressed: Boolean) {
        layout.touchPressed = pressed
    }

    init {
        if (!isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.item_common_field_label, this)
            textInputLayout = findViewById<View>(R.id.textInputLayout) as TextInputLayout
            inputEditText = findViewById<View>(R.id.inputEditText) as TextInputEditText
        }
        if (attrs != null && !isInEditMode) {
            // Attribute indexes refer to positions in StyleableAttributes.fieldLabelLayout;
            // attributes that are not set fall back to the given defaults.
            val typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttributes.fieldLabelLayout, 0, 0)
            setLabelText(typedArray.getString(3))
            // Runs before singleLine, openField and avoidTextFormatting are read below, so the
            // initial value from attributes is always shown unshortened.
            setValueText(typedArray.getString(2))
            setMaxLine(typedArray.getInt(1, 1))
            setFocusableInTouchMode(typedArray.getBoolean(4, false))
            setSingleLineText(typedArray.getBoolean(8, false))
            setIsOpenField(typedArray.getBoolean(7, false))
            setAvoidTextFormating(typedArray.getBoolean(0, false))
            typedArray.recycle()
        }
        orientation = VERTICAL
        // Lets the layout's drawable state follow its children, such as the edit text's focused
        // and pressed states.
        setAddStatesFromChildren(true)
        isClickable = true
        inputEditText?.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val action = MotionEventCompat.getActionMasked(event)
                when (action) {
                    MotionEvent.ACTION_DOWN     -> {}
                    MotionEvent.ACTION_CANCEL   -> setTouchPressed(this@FieldLabelLayout, false)
                    MotionEvent.ACTION_OUTSIDE  -> setTouchPressed(this@FieldLabelLayout, false)
                    else                        -> {
                        // ACTION_UP sets the flag and the check right after consumes it, so each
                        // finger lift on a field not focusable in touch mode clicks the layout and
                        // focuses the input.
                        if (action == MotionEvent.ACTION_UP) {
                            setTouchPressed(this@FieldLabelLayout, true)
                        }
                        if (isTouchPressed(this@FieldLabelLayout)) {
                            setTouchPressed(this@FieldLabelLayout, false)
                            if (!hasFocusableTouch(this@FieldLabelLayout)) {
                                performClick()
                                focusInput()
                            }
                        }
                    }
                }
                // Returning false does not consume the event, so the edit text still gets it for
                // its default handling.
                return false
            }
        })
    }
}
