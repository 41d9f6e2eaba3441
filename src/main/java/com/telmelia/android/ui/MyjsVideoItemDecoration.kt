/*
 * Gives every RecyclerView item 40 pixels of space on its right and none on the other sides; set
 * overwrites whatever the super call left.
 */
package com.telmelia.android.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MyjsVideoItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.set(0, 0, 40, 0)
    }
}
