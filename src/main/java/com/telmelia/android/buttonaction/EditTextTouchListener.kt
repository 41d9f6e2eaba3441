package com.telmelia.android.buttonaction

import android.view.MotionEvent
import android.view.View
import android.widget.EditText

internal class EditTextTouchListener(private val editText: EditText) : View.OnTouchListener {

    /**
     * Returning false lets the view handle the touch as usual. Only ACTION_SCROLL is consumed, and
     * nothing happens without focus.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (editText.hasFocus()) {
            // Keeps the parent view from intercepting the touch events while the edit text has focus
            v.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_SCROLL -> {
                    // Lets the parent view intercept touch events again on a scroll event
                    v.parent.requestDisallowInterceptTouchEvent(false)
                    return true
                }
            }
        }
        return false
    }
}
