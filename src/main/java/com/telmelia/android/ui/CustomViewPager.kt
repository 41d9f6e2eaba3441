/*
 * ViewPager whose swiping can be switched off with setPagingEnabled; paging is enabled by default.
 */
package com.telmelia.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var enabledC = true

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // When paging is disabled, both touch handlers return false, so the pager neither takes
        // gestures from its children nor consumes them itself.
        return if (this.enabledC) {
            super.onInterceptTouchEvent(event)
        } else false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (this.enabledC) {
            super.onTouchEvent(event)
        } else false
    }

    fun setPagingEnabled(enabled: Boolean) {
        this.enabledC = enabled
    }
}
