/*
 * Builds one input out of three EditText fields, each taking four characters, and moves focus
 * between them as the user types or deletes. init wires the view itself onto every field as its
 * click, editor-action and key listener. It also gives each field its own TextChangeListenerOTP,
 * which advances focus once that field reaches four characters. getAadhaarCardNumber joins the
 * three fields into one string, clearOTPView empties them, and getFocusFirst opens the keyboard on
 * the first field.
 */
package com.telmelia.android.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.cal.AadhaarCalActivity

class AadhaarCardEditText : LinearLayout, TextView.OnEditorActionListener, View.OnKeyListener, View.OnClickListener {


    var mEditText1: EditText? = null
    var mEditText2: EditText? = null
    var mEditText3: EditText? = null
    /**
     * Each constructor sets this before calling init. getFocusView and getFocusFirst use it to get
     * the input method service, and the back-key branch uses it to reach the hosting activity.
     */
    lateinit var mContext: Context
    var mLinearLayout: LinearLayout? = null

    /**
     * This constructor calls init, so the three fields are set up.
     */
    constructor(context: Context) : super(context) {
        this.mContext = context
        init(context)
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        this.mContext = context
        init(context)
    }

    private fun init(context: Context) {
        // Inflating with this as root attaches the layout to this view, and View.inflate then
        // returns that root, so mLinearLayout refers to this object.
        mLinearLayout = inflate(context, R.layout.aadhaar_edittext_layout, this) as LinearLayout
        mEditText1 = findViewById(R.id.aadhar_etv1) as EditText
        mEditText2 = findViewById(R.id.aadhar_etv2) as EditText
        mEditText3 = findViewById(R.id.aadhar_etv3) as EditText

        mEditText1!!.setOnEditorActionListener(this)
        mEditText1!!.addTextChangedListener(TextChangeListenerOTP(mEditText1!!))
        mEditText1!!.setOnClickListener(this)
        mEditText1!!.setOnKeyListener(this)

        mEditText2!!.setOnEditorActionListener(this)
        mEditText2!!.addTextChangedListener(TextChangeListenerOTP(mEditText2!!))
        mEditText2!!.setOnClickListener(this)
        mEditText2!!.setOnKeyListener(this)

        mEditText3!!.setOnEditorActionListener(this)
        mEditText3!!.setOnKeyListener(this)
        mEditText3!!.setOnClickListener(this)
        mEditText3!!.addTextChangedListener(TextChangeListenerOTP(mEditText3!!))

        mEditText1!!.isCursorVisible = true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.aadhar_etv1 -> getFocusView(v as EditText, true)

            R.id.aadhar_etv2 -> getFocusView(v as EditText, true)

            R.id.aadhar_etv3 -> getFocusView(v as EditText, true)

        }

    }

    /**
     * With num false nothing happens, and every caller here passes true. SHOW_FORCED is toggled
     * only when the input method is not already accepting text, so a keyboard that is already
     * showing is not toggled off.
     */
    private fun getFocusView(text: EditText, num: Boolean) {
        if (num) {
            text.requestFocus()
            val inputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (!inputMethodManager.isAcceptingText) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }
        }
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        run {
            // && binds tighter than ||, so the test reads as (a non-null Enter event) or
            // IME_ACTION_NEXT. Both branches return false, which leaves the default action
            // handling to run as well.
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_NEXT) {
                moveForward(v.id)
                return false
            }
            return false
        }

    }

    /**
     * Trims characters at or below the space character from both ends, as String.trim does, but
     * keeps any inside. Example: " 1234" + "5678" + "9012 " gives "123456789012". Empty or
     * all-blank input ends with left past right and returns "".
     */
    fun getAadhaarCardNumber(): String {
        val aadhaarVar:String = mEditText1!!.text.toString()+mEditText2!!.text.toString()+mEditText3!!.text.toString()
        var left=0
        var right = aadhaarVar.length - 1
        var matching = false

        while (left <= right) {

            if (!matching) {
                // Skip leading whitespace
                if (aadhaarVar[left] <= ' ')
                    left++
                else
                    matching = true
            } else {
                // Skip trailing whitespace
                if (aadhaarVar[right] <= ' ')
                    right--
                else
                    break
            }
        }
        return aadhaarVar.subSequence(startIndex = left, endIndex = right + 1).toString()


    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Every event that is not ACTION_DOWN, such as a key release, is reported as handled here,
        // so only key-down events reach the checks below.
        if (event.action != KeyEvent.ACTION_DOWN) {
            return true
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {

            // A digit pressed on a field that already holds four characters moves focus forward
            // first. Returning false lets the default key handling continue.
            if (v is EditText && v
                            .length() == 4) {
                moveForward(v.getId())

                return false
            }
        }
        when (keyCode) {

            KeyEvent.KEYCODE_DEL -> {
                // Delete on a non-empty field is left to normal editing; focus steps back only
                // from an empty field.
                if (v is EditText && (v
                                .length() > 0)) {
                    return false
                }
                moveBackward(v.getId())

                return false
            }
            KeyEvent.KEYCODE_BACK -> {
                if (mContext is AadhaarCalActivity) {
                    (mContext as AadhaarCalActivity).onBackPressed()
                }

            }
        }
        return false

    }

    /**
     * Clears the field that got the key and focuses the previous one. For the first field, or any
     * other id, it clears the first field and keeps focus there.
     */
    private fun moveBackward(id: Int) {
        if (id == R.id.aadhar_etv3) {
            mEditText3!!.setText("")
            mEditText2!!.requestFocus()
        } else if (id == R.id.aadhar_etv2) {
            mEditText2!!.setText("")
            mEditText1!!.requestFocus()
        } else {
            mEditText1!!.setText("")
            mEditText1!!.requestFocus()
        }
    }

    private fun moveForward(id: Int) {
        if (id == R.id.aadhar_etv1) {
            mEditText2!!.requestFocus()
        } else if (id == R.id.aadhar_etv2) {
            mEditText3!!.requestFocus()
        }
    }

    fun clearOTPView() {
        mEditText1!!.setText("")
        mEditText2!!.setText("")
        mEditText3!!.setText("")

    }

    fun getFocusFirst(isKeyBorad: Boolean) {
        if (isKeyBorad) {
            mEditText1!!.requestFocus()
            mEditText1!!.isCursorVisible = true
            val inputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager?.showSoftInput(mEditText1, InputMethodManager.SHOW_IMPLICIT)

        }
    }


    inner class TextChangeListenerOTP(v: View) : TextWatcher {
        var viewID: Int

        init {
            this.viewID = v.id
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }


        /**
         * Fires only when the length is exactly four, so text that jumps past four in one edit, as
         * with a paste, does not advance focus.
         */
        override fun afterTextChanged(s: Editable) {
            if (s.length == 4) {
                moveForward(viewID)

            }

        }

    }
}
