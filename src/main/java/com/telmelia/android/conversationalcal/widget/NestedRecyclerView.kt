package com.telmelia.android.conversationalcal.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView that neither intercepts nor consumes touch events, leaving
 * them to its parent.
 */
class NestedRecyclerView : RecyclerView, androidx.core.view.NestedScrollingChild {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Returning false passes the touch back to the parent, so this list never handles gestures
     * itself.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        return false
    }
}
