/*
 * A LinearLayoutManager that ignores touch scrolling and, whenever it is asked to smooth-scroll,
 * runs a LinearSmoothScroller at a fixed speed taken from speedPerInch.
 */
package com.telmelia.android.login.orregisternew.common

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class AutoScrollLinearLayoutManager(
    private val context: Context?,
    orientation: Int,
    reverseLayout: Boolean,
    val speedPerInch: Float = 7f
) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        try {
            // A null context makes the !! throw here; the catch then prints the trace, and no
            // scroll starts.
            val smoothScroller = object : LinearSmoothScroller(context!!) {

                // The returned value is used as milliseconds per pixel, whatever the screen
                // density. With the default of 7, a 1000 px scroll takes about 7 seconds.
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    return speedPerInch
                }
            }
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // User scrolling is disabled; the list only moves through smooth scrolling.
    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
