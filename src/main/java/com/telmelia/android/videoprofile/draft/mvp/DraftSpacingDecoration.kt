/*
 * Insets every item by spacing pixels on both sides and gives only the first adapter item the top
 * inset.
 */
package com.telmelia.android.videoprofile.draft.mvp

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DraftSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The fixed 10 px top inset.
        val topInset = 10
        // Returns RecyclerView.NO_POSITION for a view being removed, so such a view gets no top
        // inset.
        val adapterPosition: Int = parent.getChildAdapterPosition(view)
        if (adapterPosition == 0) {
            outRect.top = topInset
        }
        outRect.left = spacing
        outRect.right = spacing
    }
}
