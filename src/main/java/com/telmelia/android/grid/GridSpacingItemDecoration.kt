/*
 * Adds spacing between cells of a three-column RecyclerView grid, choosing each item's left and
 * right offsets from the column of its adapter position and always adding spacing below it.
 */
package com.telmelia.android.grid

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(private val spacing: Int, spanCount: Int) : RecyclerView.ItemDecoration() {
    private fun isMiddleColumn(position: Int): Boolean {
        // Columns are counted modulo 3, so positions 1, 4 and 7 are the middle column.
        val column = position % 3
        return column == 1
    }

    private fun isLastColumn(position: Int): Boolean {
        // Position 2 gives (2+1)%3 == 0, so positions 2, 5 and 8 form the last column;
        // getItemOffsets tests this before the middle column.
        val column = (position + 1) % 3
        return column == 0
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION (-1) and a position-0 header that spans the whole row (MyAlbumActivity) get
        // no horizontal offsets, only the bottom spacing.
        if (position > 0 || position == 0 && (view.layoutParams as? GridLayoutManager.LayoutParams)?.spanSize == 1) {
            if (isLastColumn(position)) {
                outRect.left = spacing / 2
                outRect.right = spacing / 2
            } else if (isMiddleColumn(position)) {
                outRect.left = spacing
                outRect.right = spacing / 2
            } else {
                // First column (positions 0, 3, 6): nothing on the left and full spacing on the
                // right.
                outRect.right = spacing
                outRect.left = 0
            }
        }
        outRect.bottom = spacing // Always apply bottom spacing
    }
}
