/*
 * A LinearLayoutManager that lays out vertically by default. Its smooth scrolls end with the
 * target item aligned to the start of the list. Its layout passes catch and print exceptions
 * instead of letting them propagate to the RecyclerView.
 */
package com.telmelia.android.profiledetail.adapterandholder

import android.content.Context
import android.graphics.PointF
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class LinearLayoutManagerWithSmoothScroller : LinearLayoutManager {
    constructor(context: Context?) : super(context, VERTICAL, false) {}
    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout) {}

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Any exception thrown by the base layout pass is printed and swallowed rather than
        // reaching the caller.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        // Each call builds a new scroller aimed at the requested position and hands it to
        // startSmoothScroll.
        val smoothScroller: RecyclerView.SmoothScroller = SmoothScroller(recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    private inner class SmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        /**
         * Delegates to the enclosing layout manager to get the direction toward the target
         * position.
         */
        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
            return this@LinearLayoutManagerWithSmoothScroller.computeScrollVectorForPosition(targetPosition)
        }

        // This controls the direction in which smoothScroll looks
        // for your view
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }
}
