package com.telmelia.android.edit.editprofile.fragment.aboutme

import android.view.MotionEvent
import android.view.View
import com.telmelia.android.R

/**
 * Disables scrolling if ScrollView contains EditText
 * */
object EditTextTouchListener : View.OnTouchListener {
    override fun onTouch(
        v: View,
        event: MotionEvent
    ): Boolean {
        // Disable scrolling if ScrollView contains EditText
        // for scrollable content (Disables parent scroll while scrolling EditText Vertically)
        if (v.id == R.id.et_about_me) {
            // Every touch claims the gesture, so the parent does not scroll while the text is
            // dragged.
            v.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                // On lift the parent may intercept again.
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Returning false keeps the EditText's own touch handling.
        return false
    }
}
