/*
 * Draws the theme's list divider for a single adapter position in a RecyclerView, and reads the
 * drawable from android.R.attr.listDivider at construction. The orientation picks the edge:
 * vertical lists get a line along the item's bottom, and horizontal lists get one along its right
 * edge. Space for the divider is reserved after every item, but only the item at the given
 * position has a divider drawn. A negative position draws nothing, and a theme with no divider
 * drawable reserves no space.
 */
package com.telmelia.android.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

internal class DividerItemDecoration constructor(
    context: Context, orientation: Int,
    position: Int
) : RecyclerView.ItemDecoration() {
    private val divider: Drawable?
    private var position = -1
    private var orientation = 0
    private val bounds = Rect()
    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        val top: Int
        val bottom: Int
        canvas.save()
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            canvas.clipRect(
                parent.paddingLeft, top,
                parent.width - parent.paddingRight, bottom
            )
        } else {
            top = 0
            bottom = parent.height
        }
        // This check comes after the clipping, so the canvas save is still matched by a restore on
        // this early exit.
        if (position < 0) {
            canvas.restore()
            return
        }
        val child = parent.findViewHolderForAdapterPosition(position)?.itemView
        // The holder must be laid out and still mapped to the same adapter position; otherwise
        // nothing is drawn this frame.
        if (child != null && parent.getChildAdapterPosition(child) == position) {
            val manager = parent.layoutManager
            manager!!.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationX makes the line follow the item during animations; for example, a
            // 4 px wide divider with right edge 200 spans 196 to 200.
            val right = bounds.right + Math.round(child.translationX)
            val left = right - divider!!.intrinsicWidth
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        val left: Int
        val right: Int
        canvas.save()
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop,
                right, parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }
        if (position < 0) {
            canvas.restore()
            return
        }
        val holder = parent.findViewHolderForAdapterPosition(position)
        val child = holder?.itemView
        if (child != null && parent.getChildAdapterPosition(child) == position) {
            parent.getDecoratedBoundsWithMargins(child, bounds)
            val bottom = bounds.bottom + Math.round(child.translationY)
            val top = bottom - divider!!.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }

    fun setOrientation(orientation: Int) {
        // Throws IllegalArgumentException for any value other than HORIZONTAL or VERTICAL.
        require(!(orientation != OrientationHelper.HORIZONTAL && orientation != OrientationHelper.VERTICAL)) {
            "Invalid orientation. It should be either HORIZONTAL or VERTICAL"
        }
        this.orientation = orientation
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0)
            return
        }
        if (orientation == OrientationHelper.VERTICAL) {
            // Sets the bottom offset to the divider height for vertical lists, and the right
            // offset to the divider width otherwise.
            outRect[0, 0, 0] = divider.intrinsicHeight
        } else {
            outRect[0, 0, divider.intrinsicWidth] = 0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null) {
            return
        }
        if (divider == null) {
            return
        }
        // A vertical list separates its items with horizontal lines, so it uses drawHorizontal.
        if (orientation == OrientationHelper.VERTICAL) {
            drawHorizontal(c, parent)
        } else {
            drawVertical(c, parent)
        }
    }

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }

    init {
        this.position = position
        val a = context.obtainStyledAttributes(ATTRS)
        divider = a.getDrawable(0)
        a.recycle()
        setOrientation(orientation)
    }
}
