/*
 * Adds a 16-pixel right offset after each RecyclerView item, with zero left, top and bottom
 * offsets.
 */
package com.telmelia.android.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PCTItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.set(0, 0, 16, 0)
    }
}
