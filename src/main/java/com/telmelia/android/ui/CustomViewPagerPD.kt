/*
 * ViewPager that limits swipes by direction. Both touch handlers pass an event to ViewPager only
 * when IsSwipeAllowed accepts it and the view is attached to a window; otherwise they return
 * false.
 */
package com.telmelia.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPagerPD(context: Context, attributeSet: AttributeSet) : ViewPager(context, attributeSet) {
    private var direction: SwipeDirection = SwipeDirection.ALL
    private var initialXValue: Float = 0.toFloat()
    private var touchEvent: Boolean = false

    /**
     * ALL and NONE decide at once. For LEFT or RIGHT, the x of the last ACTION_DOWN is kept and
     * each ACTION_MOVE is compared with it, so the start point is recorded only in those two
     * modes.
     */
    private fun IsSwipeAllowed(event: MotionEvent): Boolean {
        if (this.direction == SwipeDirection.ALL) {
            return true
        }

        if (this.direction == SwipeDirection.NONE) {
            return false
        }

        if (event.action == MotionEvent.ACTION_MOVE) {
            try {
                val diff = event.x - this.initialXValue
                // Example: down at x=100 and a move to x=140 gives diff 40, which is rejected
                // under RIGHT; a move to x=60 gives -40, which is rejected under LEFT.
                if (diff > 0 && this.direction == SwipeDirection.RIGHT) {
                    return false
                } else if (diff < 0 && this.direction == SwipeDirection.LEFT) {
                    return false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        if (event.action == MotionEvent.ACTION_DOWN) {
            this.initialXValue = event.x
        }
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Touches are handled only between attach and detach.
        this.touchEvent = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.touchEvent = false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {

        // Any exception from the check or from ViewPager is swallowed, and the event is then not
        // intercepted.
        try {
            if (IsSwipeAllowed(event) && this.touchEvent) {
                return super.onInterceptTouchEvent(event)
            }
        } catch (e: Exception) {
        }

        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (IsSwipeAllowed(event) && this.touchEvent) {
            return super.onTouchEvent(event)
        }

        return false
    }

    fun setAllowedSwipeDirection(direction: SwipeDirection) {
        this.direction = direction
    }

}
