/*
 * Draws a filled rounded rectangle centred on a point, with its width and height multiplied by the
 * scale. The corner radius is not scaled. draw records the last centre point. getOffsetPoint then
 * returns the point half the unscaled height above or below that centre. The defaults are a 200 ms
 * duration and a deceleration interpolator with factor 2.
 */
package com.telmelia.android.utils.indicator.shape

import android.animation.TimeInterpolator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.animation.DecelerateInterpolator
import java.util.concurrent.TimeUnit

class RoundRectIndicatorStyle(
    private val height: Float,
    private val width: Float,
    private val cornerRadius: Float,
    override val duration: Long = defaultDuration,
    private val interpolator: TimeInterpolator = defaultInterpolator
) : ShapeIndicatorStyle {

    private var lastPoint: PointF? = null

    override fun getInterpolator(): TimeInterpolator {
        return interpolator
    }

    override fun draw(canvas: Canvas, point: PointF, scale: Float, paint: Paint) {
        lastPoint = point
        // With width 20, height 10 and scale 2 at (50, 50), the half sizes are 20 and 10, so the
        // rectangle spans (30, 40) to (70, 60).
        val halfWidth = width / 2 * scale
        val halfHeight = height / 2 * scale
        val rect = RectF(point.x - halfWidth, point.y - halfHeight, point.x + halfWidth, point.y + halfHeight)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }

    override fun getOffsetPoint(up: Boolean): PointF? {
        return lastPoint?.let {
            // Uses the unscaled height, so in the example above up gives (50, 45) whatever the
            // scale. Returns null before the first draw.
            PointF(it.x, if (up) it.y - height / 2 else it.y + height / 2)
        }
    }

    companion object {
        private val defaultDuration = TimeUnit.MILLISECONDS.toMillis(200)
        private val defaultInterpolator = DecelerateInterpolator(2f)
    }
}
