/*
 * Adds vertical spacing between RecyclerView rows from two dimension resources: rows get top and
 * bottom space, the last row drops its bottom space, and row 0 drops its top space when its view
 * type is one of three named types.
 */
package com.telmelia.android.myjs

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.utils.MyJsUtils


class MyJsItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Called for row 0 only: types found for "pct", "actioncard" and "footer" get bottom space
     * alone, while other types, or a view with no holder, get both.
     */
    private fun applyItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        bottom: Int,
        top: Int
    ) {
        val holder = parent.findContainingViewHolder(view)
        if (holder != null) {
            val viewType = holder.itemViewType
            val pctType = MyJsUtils.indexOfViewType("pct")
            val lastCardType = MyJsUtils.indexOfViewType("actioncard")
            val footerType = MyJsUtils.indexOfViewType("footer")
            if (viewType == pctType || viewType == lastCardType || viewType == footerType) {
                outRect.set(0, 0, 0, bottom)
            } else {
                outRect.set(0, top, 0, bottom)
            }
        } else {
            outRect.set(0, top, 0, bottom)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val bottomSpace = parent.resources.getDimensionPixelOffset(R.dimen.dimen_14dp)
        val topSpace = parent.resources.getDimensionPixelOffset(R.dimen.dimen_15dp)
        val itemPosition = parent.getChildAdapterPosition(view)
        // With no adapter the offsets stay as the default decoration set them, all zero.
        if (parent.adapter != null) {
            if (itemPosition != 0) {
                // With 5 items, rows 1 to 3 get both spaces and row 4 only the top; row 0 skips
                // this test, so a single-row list keeps its bottom space.
                if (itemPosition < parent.adapter!!.itemCount - 1) {
                    outRect.set(0, topSpace, 0, bottomSpace)
                } else {
                    // The last item gets no bottom spacing
                    outRect.set(0, topSpace, 0, 0)
                }
            } else {
                applyItemOffsets(outRect, view, parent, bottomSpace, topSpace)
            }
        }
    }
}
