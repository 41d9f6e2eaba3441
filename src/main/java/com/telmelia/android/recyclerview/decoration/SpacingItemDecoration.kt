/*
 * Gives each item fixed start, top, end and bottom offsets, except that adapter position 0 gets no
 * start offset and the last position (layout manager itemCount minus one) gets no end offset. A
 * lone item therefore gets neither.
 */
package com.telmelia.android.recyclerview.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    private val startSpacing: Int,
    private val topSpacing: Int,
    private val endSpacing: Int,
    private val bottomSpacing: Int
) : RecyclerView.ItemDecoration() {

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    val position = parent.layoutManager!!.getPosition(view)
    val firstPosition = 0
    val lastPosition = parent.layoutManager!!.itemCount - 1
    val startSpacing = if (position == firstPosition) 0 else startSpacing
    val endSpacing = if (position == lastPosition) 0 else endSpacing
    outRect.set(startSpacing, topSpacing, endSpacing, bottomSpacing)
  }
}
