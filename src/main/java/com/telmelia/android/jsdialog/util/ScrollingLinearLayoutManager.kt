/*
 * Makes smooth scrolls to a position take time in proportion to an estimated pixel distance.
 * smoothScrollToPosition estimates the distance from the first attached child and passes it to a
 * ScaledSmoothScroller. The scroller converts the distance to a total time once, then gives each
 * requested dx its share of that time. Beyond 10,000 pixels the total time is the fixed
 * maxScrollTime instead.
 */
package com.telmelia.android.jsdialog.util

import android.content.Context
import android.graphics.PointF
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

internal class ScrollingLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean,
                                            private val maxScrollTime: Int) :
    LinearLayoutManager(context, orientation, reverseLayout) {

  override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State,
                                      position: Int) {
    // Requires at least one attached child: getChildAt(0) returns null otherwise, and reading its
    // height throws.
    val firstVisibleChildView = recyclerView.getChildAt(0)
    val itemHeight = firstVisibleChildView.height
    val currentPosition = recyclerView.getChildAdapterPosition(firstVisibleChildView)
    // Assumes every item has the first child's height. Example: first visible position 3, height
    // 100 and target 10 give 700 pixels.
    val distanceInPixels = Math.abs((currentPosition - position) * itemHeight)
    // When the target is the first visible item, the distance is how far that child is offset from
    // the top, so a partly scrolled-off item still gets a nonzero time.
    val distance = if (distanceInPixels == 0)
      Math.abs(firstVisibleChildView.y)
        .toInt()
    else
      distanceInPixels
    val smoothScroller = ScaledSmoothScroller(recyclerView.context, distance, maxScrollTime)
    smoothScroller.targetPosition = position
    startSmoothScroll(smoothScroller)
  }

  private inner class ScaledSmoothScroller(context: Context, distance: Int,
                                           maximumTimeInMilliseconds: Int) :
      LinearSmoothScroller(context) {
    private val referenceDistance: Float
    private val scrollTime: Float

    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
      return this@ScrollingLinearLayoutManager.computeScrollVectorForPosition(targetPosition)
    }

    override fun calculateTimeForScrolling(dx: Int): Int {
      // Linear share of the total. With a reference distance of 700, a dx of 350 gets half of
      // scrollTime.
      val proportion = dx.toFloat() / referenceDistance
      return (scrollTime * proportion).toInt()
    }

    init {
      referenceDistance = distance.toFloat()
      val speedPerPixel = calculateSpeedPerPixel(context.resources.displayMetrics)
      // Scale the scroll time by the distance, if the distance is less than the threshold
      // speedPerPixel * distance = total time it should take to get to the distance
      val noCapTotalTime = Math.abs(distance) * speedPerPixel
      // Distances under 10,000 pixels get the uncapped time; larger ones use
      // maximumTimeInMilliseconds, whether that is longer or shorter.
      val finalTime = if (distance < 10_000) noCapTotalTime else maximumTimeInMilliseconds.toFloat()
      scrollTime = finalTime
    }
  }

  companion object
}
