/*
 * Adds mSpace pixels to the right of every item; SampleVideoTagActivity uses it with 20dp for the
 * gaps in its horizontal sample row.
 */
package com.telmelia.android.videoprofile.recorduploadtag.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SampleVideoSpacingDecoration(
    private val mSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = mSpace
    }
}
