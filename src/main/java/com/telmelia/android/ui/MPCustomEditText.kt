/*
 * Gives the hosting code a callback for the Back key, reached before the input method can handle
 * it.
 */
package com.telmelia.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.EditText

class MPCustomEditText(context: Context?, attrs: AttributeSet?) : EditText(context, attrs) {

    private var keyImeChangeListener: KeyImeChange? = null

    interface KeyImeChange {

        fun onKeyIme(keyCode: Int, event: KeyEvent)
    }


    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {

        // The down and up events are both consumed so neither the keyboard nor the default
        // handling sees Back, but the listener hears only the up event; with no listener set, Back
        // goes through as usual.
        return if (keyImeChangeListener != null && keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) keyImeChangeListener?.onKeyIme(keyCode, event)
            true
        } else {
            false
        }
    }


    fun setKeyImeChangeListener(keyImeChangeListener: KeyImeChange?) {

        this.keyImeChangeListener = keyImeChangeListener
    }
}
