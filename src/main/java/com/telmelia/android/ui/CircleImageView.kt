/*
 * Draws the image through AppCompatImageView while it is clipped to the largest circle that fits
 * inside the padding, centred in the content area. Afterwards it optionally strokes a white ring
 * over the circle's edge. showBorder and hideBorder switch the ring on and off and repaint.
 */
package com.telmelia.android.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image shown inside a circle (profile thumbnails), with an optional ring around it.
 * Subclasses that draw after super.onDraw draw outside the circular clip.
 */
open class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }
    private var borderShown = false

    /** Width of the ring in pixels (2dp). */
    val borderWidth: Int = (2 * resources.displayMetrics.density).toInt()

    init {
        borderPaint.strokeWidth = borderWidth.toFloat()
    }

    fun showBorder() {
        borderShown = true
        invalidate()
    }

    fun hideBorder() {
        borderShown = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The circle's diameter is the smaller side of the content area, which lies inside the
        // padding.
        val size = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom)
        // When there is no content area, the image is drawn without the clip.
        if (size <= 0) {
            super.onDraw(canvas)
            return
        }
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val radius = size / 2f
        clipPath.reset()
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW)
        // Saving and restoring the canvas limits the clip to the image, so the ring drawn
        // afterwards is not cut in half.
        val saved = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(saved)
        if (borderShown) {
            // The ring is pulled in by half its stroke so all of it stays inside the circle; a
            // 100px circle with a 4px ring is stroked at radius 48 and covers 46 to 50.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint)
        }
    }
}
