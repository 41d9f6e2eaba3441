/*
 * Gives each RecyclerView item a fixed top gap and a right gap, dropping the right gap on the last
 * adapter item so nothing trails the list.
 */
package com.telmelia.android.myjs.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val rightSpacing: Int, private val topSpacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        var right = rightSpacing
        val adapter = parent.adapter
        if (adapter != null) {
            val pos = parent.getChildAdapterPosition(view)
            //if last then no decoration
            if (pos == adapter.itemCount - 1) {
                // Example: with itemCount 4, pos 3 gets right 0 while positions 0 to 2 keep
                // rightSpacing.
                right = 0
            }
        }
        outRect.set(0, topSpacing, right, 0)
    }
}
