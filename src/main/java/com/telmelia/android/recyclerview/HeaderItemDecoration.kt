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
 * Draws a group header of height headerHeight above each row that the callback names a header
 * position, with the callback's text. With sticky set, the header of the first visible row's group
 * stays drawn at the top of the list.
 */
class HeaderItemDecoration(
    private val headerHeight: Int,
    private val sticky: Boolean,
    resources: Resources
) : RecyclerView.ItemDecoration() {

    interface HeaderCallback {
        fun isHeaderPosition(pos: Int): Boolean
        fun getHeaderText(pos: Int): CharSequence
    }

    private var callback: HeaderCallback? = null
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
    }
    private val backgroundPaint = Paint().apply { color = Color.WHITE }
    private val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics)

    fun setCallback(callback: HeaderCallback?) {
        this.callback = callback
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        val cb = callback
        if (cb != null && pos != RecyclerView.NO_POSITION && cb.isHeaderPosition(pos)) {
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
                drawHeader(c, parent, child.top - headerHeight.toFloat(), cb.getHeaderText(pos))
                if (child.top - headerHeight <= 0) stickyDrawn = true
            }
        }
        if (sticky && !stickyDrawn && parent.childCount > 0) {
            var pos = parent.getChildAdapterPosition(parent.getChildAt(0))
            while (pos > 0 && !cb.isHeaderPosition(pos)) pos--
            if (pos >= 0) drawHeader(c, parent, 0f, cb.getHeaderText(pos))
        }
    }

    private fun drawHeader(c: Canvas, parent: RecyclerView, top: Float, text: CharSequence) {
        c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + headerHeight, backgroundPaint)
        val baseline = top + headerHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
        c.drawText(text, 0, text.length, parent.paddingLeft + padding, baseline, textPaint)
    }
}
