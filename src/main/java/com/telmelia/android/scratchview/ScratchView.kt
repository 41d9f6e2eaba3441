/*
 * The cover is a grey bitmap the size of the view, drawn in onDraw over whatever lies behind the
 * view. Strokes are drawn into that bitmap with a CLEAR paint, which makes the pixels they touch
 * transparent. Touches do nothing until onSizeChanged has made the bitmap. The cleared share is
 * measured only when the finger lifts.
 */
package com.telmelia.android.scratchview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A scratch card: a grey cover over what lies beneath it, rubbed away by the finger. After every
 * stroke the share of the cover already cleared is measured; the listener hears each change and,
 * when the finger lifts, that a stroke was made.
 */
class ScratchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface RevealListener {
        fun onRevealed(scratchView: ScratchView?)
        fun onRevealPercentChangedListener(scratchView: ScratchView?, percent: Float)
    }

    var revealListener: RevealListener? = null

    /** Whether touches scratch the card. */
    var isTouchable = true

    /** The cleared share of the cover, 0 to 1. */
    var mRevealPercent = 0f
        /**
         * Written only by onSizeChanged, which resets it, and by updateRevealPercent.
         */
        private set

    /**
     * Null until the view first gets a nonzero size.
     */
    private var cover: Bitmap? = null
    private var coverCanvas: Canvas? = null
    private val path = Path()
    /**
     * The previous touch point, used as the control point of the next curve segment.
     */
    private var lastX = 0f
    private var lastY = 0f
    /**
     * CLEAR erases to transparency, and the round joins and caps keep strokes free of square
     * corners.
     */
    private val erasePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        // For example, 24 dp at density 2 gives a 48 px stroke.
        strokeWidth = 24 * resources.displayMetrics.density
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    /**
     * Every size change replaces the cover with a fresh, fully grey one, so earlier scratches are
     * lost. The reset percent is not reported to the listener.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Bitmap.createBitmap rejects a zero width or height.
        if (w <= 0 || h <= 0) return
        cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also {
            coverCanvas = Canvas(it).apply { drawColor(Color.GRAY) }
        }
        mRevealPercent = 0f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        cover?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false on ACTION_DOWN means the rest of that gesture is not delivered here.
        if (!isTouchable || cover == null) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                path.reset()
                path.moveTo(event.x, event.y)
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Ends each segment at the midpoint between the previous and current points, which
                // smooths the stroke. For example, last (10,10) and now (30,20) give a curve to
                // (20,15) with (10,10) as control point.
                path.quadTo(lastX, lastY, (event.x + lastX) / 2, (event.y + lastY) / 2)
                lastX = event.x
                lastY = event.y
                // The whole path is redrawn on each move. Clearing pixels that are already clear
                // changes nothing.
                coverCanvas?.drawPath(path, erasePaint)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                // Closes the gap from the last midpoint to where the finger lifted.
                path.lineTo(event.x, event.y)
                coverCanvas?.drawPath(path, erasePaint)
                path.reset()
                invalidate()
                updateRevealPercent()
                // Fires on every lift, after any percent change has been reported, even when
                // nothing more was cleared.
                revealListener?.onRevealed(this)
            }
        }
        return true
    }

    private fun updateRevealPercent() {
        val percent = ScratchAreaCalculator.getClearedRatio(cover)
        // Exact float comparison, so the listener hears only when the measured value actually
        // differs.
        if (percent != mRevealPercent) {
            mRevealPercent = percent
            revealListener?.onRevealPercentChangedListener(this, percent)
        }
    }
}
