/*
 * A LinearLayoutManager whose smooth scrolls run at a fixed pace per inch of screen.
 * smoothScrollToPosition hands the target to a PositionSmoothScroller, whose speed comes from the
 * shared constant and the display density.
 */
package com.telmelia.android.myjs.editshortcuts

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SpeedyLinearLayoutManager : LinearLayoutManager {

    companion object {
        private const val MILLISECONDS_PER_INCH = 100f // bigger = slower
    }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        // A new scroller is built for each call and given only this target.
        val linearSmoothScroller = PositionSmoothScroller(recyclerView, recyclerView.context)
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }

    class PositionSmoothScroller(view: RecyclerView, context: Context) : LinearSmoothScroller(context) {

        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
            return super.computeScrollVectorForPosition(targetPosition)
        }

        /**
         * Returns milliseconds per pixel: 100 ms per inch divided by pixels per inch. At 400 dpi
         * that is 0.25 ms per pixel, so 1000 px take about 250 ms.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
        }
    }

}
