/*
 * Draws an open 270-degree ring with the gap at the bottom: a grey track, a green arc for progress
 * out of max, and the capped value as a whole number at the centre. The ring is sized to the
 * smaller of width and height and anchored at the top-left corner, so a non-square view leaves
 * empty space on one side. Setting max or progress invalidates the view, so the next onDraw shows
 * the new value.
 */
package com.telmelia.android.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A score shown as an open ring (270 degrees, the gap at the bottom): the track in grey and the
 * part up to progress out of max (100) in colour, with the number in the middle.
 */
class ArcProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val strokeWidthPx = 4 * resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx
        strokeCap = Paint.Cap.ROUND
        color = Color.LTGRAY
    }
    private val progressPaint = Paint(trackPaint).apply { color = Color.rgb(0x2E, 0x7D, 0x32) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
        textSize = 14 * resources.displayMetrics.scaledDensity
    }
    private val bounds = RectF()

    var max: Float = 100f
        set(value) {
            // A zero or negative max falls back to 100, so the sweep division in onDraw never
            // divides by zero or turns negative.
            field = if (value > 0) value else 100f
            invalidate()
        }

    var progress: Float = 0f
        set(value) {
            // Negative values become 0; values above max are kept but are capped to max when
            // drawn.
            field = value.coerceAtLeast(0f)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width, height).toFloat()
        // The arc is inset by half the stroke width so the stroke is not cut off at the view's
        // edges.
        val inset = strokeWidthPx / 2
        bounds.set(inset, inset, size - inset, size - inset)
        canvas.drawArc(bounds, START_ANGLE, SWEEP, false, trackPaint)
        val shown = progress.coerceAtMost(max)
        // Angles run clockwise from 3 o'clock, so the arc starts at lower left (135) and can reach
        // lower right (405); progress 40 of 100 sweeps 108 degrees.
        canvas.drawArc(bounds, START_ANGLE, SWEEP * shown / max, false, progressPaint)
        // Shifts the baseline by half the text's height so the digits are centred vertically.
        val baseline = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2
        // toInt truncates, so 99.9 shows as 99.
        canvas.drawText(shown.toInt().toString(), size / 2, baseline, textPaint)
    }

    private companion object {
        const val START_ANGLE = 135f
        const val SWEEP = 270f
    }
}
