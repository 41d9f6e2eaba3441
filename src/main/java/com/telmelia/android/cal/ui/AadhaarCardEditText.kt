/*
 * A compound input view that inflates three EditText fields and moves focus between them. Focus
 * moves forward when a field reaches four characters and back when delete is pressed on an empty
 * field. This view is itself the click, key and editor-action listener for all three fields, and
 * each field also gets its own text watcher. getAadhaarCardNumber joins the three fields into one
 * string. Both constructors set mContext and then call initViews, and every other method relies on
 * that because the field references are null until initViews runs and are read with !!.
 */
package com.telmelia.android.cal.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.cal.AadhaarCalActivity

/**
 * Implementing the three listener interfaces here lets one instance serve every field, with each
 * callback branching on the view id.
 */
class AadhaarCardEditText : LinearLayout, TextView.OnEditorActionListener, View.OnKeyListener, View.OnClickListener {

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        mContext = context
        initViews(context)
    }

    /**
     * Calls initViews too, so the three field references are set up.
     */
    constructor(context: Context) : super(context) {
        mContext = context
        initViews(context)
    }

    /**
     * Only the first and second fields have a successor, so a call for the third field or any
     * other id leaves focus where it is.
     */
    private fun focusNext(viewId: Int) {
        when (viewId) {
            R.id.aadhar_etv1 -> mEditText2!!.requestFocus()
            R.id.aadhar_etv2 -> mEditText3!!.requestFocus()
        }
    }

    /**
     * Called only when delete is pressed on an empty field, so clearing that field changes nothing
     * visible. Any id other than the second or third, including the first field, clears the first
     * field and keeps focus on it.
     */
    private fun clearAndFocusPrevious(viewId: Int) {
        when (viewId) {
            R.id.aadhar_etv2 -> {
                mEditText2!!.setText("")
                mEditText1!!.requestFocus()
            }
            R.id.aadhar_etv3 -> {
                mEditText3!!.setText("")
                mEditText2!!.requestFocus()
            }
            else -> {
                mEditText1!!.setText("")
                mEditText1!!.requestFocus()
            }
        }
    }

    /**
     * Passing false does nothing at all, not even hiding the keyboard.
     */
    private fun showKeyboard(text: EditText, show: Boolean) {
        if (show) {
            text.requestFocus()
            val inputMethodManager = mContext.getSystemService(
                    Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager?.showSoftInput(text, 0)
        }
    }

    /**
     * Trimming drops characters up to ' ' only at both ends, so "1234", "5678" and "9012" give
     * "123456789012" while a space inside a field is kept.
     */
    fun getAadhaarCardNumber(): String {
        return (mEditText1!!.text.toString() + mEditText2!!.text.toString() + mEditText3!!.text.toString()).trim { it <= ' ' }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.aadhar_etv1, R.id.aadhar_etv2, R.id.aadhar_etv3 -> showKeyboard(v as EditText, true)
        }
    }

    /**
     * Moves on when the event is the Enter key or when actionId is 5. Returning false in both
     * cases leaves the default editor-action handling in place.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (event == null || event.keyCode != KeyEvent.KEYCODE_ENTER) {
            if (actionId != 5) {
                return false
            }
        }
        focusNext(v.id)
        return false
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        var handled = false
        // Events whose action is not 0 are reported as handled, so only the action-0 pass reaches
        // the digit, delete and back branches.
        if (event.action != 0) {
            handled = true
        } else if (keyCode != KeyEvent.KEYCODE_BACK) {
            when (keyCode) {
                KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9 -> {
                    var length = 0
                    if (v is EditText) {
                        length = v.length()
                    }
                    // The key listener runs before the field applies the key, so this catches a
                    // digit typed into a field that already holds four characters. The text
                    // watcher covers the moment a field reaches four.
                    if (length == 4) {
                        focusNext(v.id)
                    }
                }
                KeyEvent.KEYCODE_DEL -> {
                    var length2 = 0
                    if (v is EditText) {
                        length2 = v.length()
                    }
                    if (length2 <= 0) {
                        clearAndFocusPrevious(v.id)
                    }
                }
            }
        } else if (mContext is AadhaarCalActivity) {
            (mContext as AadhaarCalActivity).onBackPressed()
        }
        // Digit, delete and back keys all return false, so the field still inserts or deletes the
        // character itself.
        return handled
    }

    private fun initViews(context: Context) {
        // Passing this as the root attaches the layout to this view, and inflate then returns that
        // root, so mLinearLayout refers to this view.
        mLinearLayout = inflate(context, R.layout.aadhar_edittext_layout, this) as LinearLayout

        mEditText1 = findViewById<View>(R.id.aadhar_etv1) as EditText
        mEditText2 = findViewById<View>(R.id.aadhar_etv2) as EditText
        mEditText3 = findViewById<View>(R.id.aadhar_etv3) as EditText

        mEditText1!!.setOnEditorActionListener(this)
        // Each field gets its own watcher, which captures that field's id for focusNext.
        mEditText1!!.addTextChangedListener(AadhaarTextWatcher(mEditText1!!))
        mEditText1!!.setOnClickListener(this)
        mEditText1!!.setOnKeyListener(this)

        mEditText2!!.setOnEditorActionListener(this)
        mEditText2!!.addTextChangedListener(AadhaarTextWatcher(mEditText2!!))
        mEditText2!!.setOnClickListener(this)
        mEditText2!!.setOnKeyListener(this)

        mEditText3!!.setOnEditorActionListener(this)
        mEditText3!!.setOnKeyListener(this)
        mEditText3!!.setOnClickListener(this)
        mEditText3!!.addTextChangedListener(AadhaarTextWatcher(mEditText3!!))
    }

    // Moves focus to the next field once four digits have been entered
    inner class AadhaarTextWatcher(v: View) : TextWatcher {
        /**
         * The id is read once when the watcher is created, so it must already be set from the
         * layout.
         */
        private val viewId: Int = v.id

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            // Any change that leaves exactly four characters, whether typed or set in code, moves
            // focus. For the third field focusNext has no target.
            if (s.length == 4) {
                focusNext(viewId)
            }
        }
    }

    /**
     * Set by both constructors before initViews. It is used to reach the input method service and
     * to forward the back key.
     */
    lateinit var mContext: Context
    var mLinearLayout: LinearLayout? = null
    var mEditText1: EditText? = null
    var mEditText2: EditText? = null
    var mEditText3: EditText? = null
}
