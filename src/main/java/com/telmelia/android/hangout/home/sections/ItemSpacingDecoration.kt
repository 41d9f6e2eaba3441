/*
 * Adds spacing around RecyclerView items from a four-value array read as left, top, right and
 * bottom. The rule depends on the layout manager: staggered grids give every item left and top
 * spacing and give right spacing only to the last column, while linear lists leave out the first
 * item's left spacing and give right spacing only to the last item. Plain grids and other managers
 * get no offsets.
 */
package com.telmelia.android.hangout.home.sections

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class ItemSpacingDecoration(
    private val spacing: Array<Int>,
    private val spanCount: Int = 2
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val layoutManager = parent.layoutManager

        when (layoutManager) {
            is StaggeredGridLayoutManager -> {
                outRect.left = spacing[0]
                // Only the last column gets right spacing, judged by the span the item is laid out in.
                val spanIndex = (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.spanIndex ?: position % spanCount
                outRect.right = if (spanIndex == spanCount - 1) spacing[2] else 0
                outRect.top = spacing[1]
            }
            is GridLayoutManager -> { }
            is LinearLayoutManager -> {
                // With no adapter the count is 0, so no item is treated as last.
                val totalItemCount = parent.adapter?.itemCount ?: 0
                val isFirst = position == 0
                val isLast = position == totalItemCount - 1
                outRect.left = if (isFirst) 0 else spacing[0]
                outRect.right = if (isLast) spacing[2] else 0
                outRect.bottom = spacing[3]
                outRect.top  = spacing[1]
            }
            else -> { }
        }
    }
}
