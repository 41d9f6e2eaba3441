/*
 * Draws section headers over a vertical RecyclerView. getItemOffsets reserves headerHeight above
 * each row that the callback marks as a header. onDrawOver then paints a white band with the
 * callback's text into each visible reserved space. When sticky is set and the first visible child
 * is not itself a header, the header of its section is searched backwards from that position and
 * drawn at the top. Without a callback set through setCallback, no space is reserved and nothing
 * is drawn.
 */
package com.telmelia.android.recyclerview

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Section headers for a vertical list (the chat list's online tab): each row the callback names as a header
 * position gets headerHeight of space above it, with the callback's header text drawn there. When sticky, the
 * header of the first visible row's section stays drawn at the top of the list.
 */
class HeaderItemDecoration(
    private val headerHeight: Int,
    private val sticky: Boolean,
    resources: Resources
) : RecyclerView.ItemDecoration() {

    /**
     * Positions are adapter positions; getHeaderText is called only for positions where
     * isHeaderPosition returned true.
     */
    interface HeaderCallback {
        fun isHeaderPosition(pos: Int): Boolean
        fun getHeaderText(pos: Int): CharSequence
    }

    private var callback: HeaderCallback? = null

    /**
     * The text is inset 16dp from the list's left padding.
     */
    private val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics)

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
    }

    /**
     * The opaque band hides the rows that scroll under a sticky header.
     */
    private val backgroundPaint = Paint().apply { color = Color.WHITE }

    fun setCallback(callback: HeaderCallback?) {
        this.callback = callback
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        // Views that have no adapter position yet, such as rows being removed, get no offset.
        if (pos != RecyclerView.NO_POSITION && callback?.isHeaderPosition(pos) == true) {
            outRect.top = headerHeight
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val cb = callback ?: return
        var stickyDrawn = false
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(child)
            if (pos == RecyclerView.NO_POSITION) continue
            if (cb.isHeaderPosition(pos)) {
                // The header sits in the offset reserved above the child, from child.top minus
                // headerHeight down to child.top.
                drawHeader(c, parent, cb.getHeaderText(pos), (child.top - headerHeight).toFloat())
                // If the first visible child is a header, its own header already shows, so the
                // sticky one is skipped.
                if (i == 0) stickyDrawn = true
            }
        }
        if (sticky && !stickyDrawn && parent.childCount > 0) {
            var pos = parent.getChildAdapterPosition(parent.getChildAt(0))
            // Walks back to the nearest header. For example, with headers at 0 and 5 and first
            // visible position 7, pos stops at 5 and header 5 is drawn at the top. With no header
            // at or above, nothing is drawn.
            while (pos > 0 && !cb.isHeaderPosition(pos)) pos--
            if (pos >= 0 && cb.isHeaderPosition(pos)) drawHeader(c, parent, cb.getHeaderText(pos), 0f)
        }
    }

    private fun drawHeader(c: Canvas, parent: RecyclerView, text: CharSequence, top: Float) {
        c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + headerHeight, backgroundPaint)
        // Centers the text vertically. ascent is negative, so subtracting descent plus ascent and
        // halving places the baseline in the middle of the band.
        val baseline = top + (headerHeight - textPaint.descent() - textPaint.ascent()) / 2
        c.drawText(text, 0, text.length, parent.paddingLeft + padding, baseline, textPaint)
    }
}
