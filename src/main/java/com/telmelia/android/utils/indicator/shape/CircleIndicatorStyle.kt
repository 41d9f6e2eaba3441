/*
 * Draws a filled circle for an indicator, scaled by a factor passed in on each draw call. Each
 * draw also records the centre and the scaled radius. getOffsetPoint then uses those recorded
 * values to report the top or bottom edge point. The defaults are a 150 ms duration and a
 * deceleration interpolator with factor 2.
 */
package com.telmelia.android.utils.indicator.shape

import android.animation.TimeInterpolator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.view.animation.DecelerateInterpolator
import java.util.concurrent.TimeUnit

class CircleIndicatorStyle(
    private val radius: Float,
    override val duration: Long = defaultDuration,
    private val interpolator: TimeInterpolator = defaultInterpolator
) : ShapeIndicatorStyle {

    private var lastPoint: PointF? = null
    private var lastOffset: Float? = null

    override fun getInterpolator(): TimeInterpolator {
        return interpolator
    }

    /**
     * With radius 10 and scale 1.5 at (50, 40), this stores an offset of 15 and draws a circle of
     * radius 15.
     */
    override fun draw(canvas: Canvas, point: PointF, scale: Float, paint: Paint) {
        lastPoint = point
        lastOffset = radius * scale
        canvas.drawCircle(point.x, point.y, radius * scale, paint)
    }

    /**
     * Returns null until draw has run. With the example above, up gives (50, 25) and down gives
     * (50, 55).
     */
    override fun getOffsetPoint(up: Boolean): PointF? {
        return lastPoint?.let {
            PointF(it.x, if (up) it.y - lastOffset!! else it.y + lastOffset!!)
        }
    }

    companion object {
        private val defaultDuration = TimeUnit.MILLISECONDS.toMillis(150)
        private val defaultInterpolator = DecelerateInterpolator(2f)
    }
}
