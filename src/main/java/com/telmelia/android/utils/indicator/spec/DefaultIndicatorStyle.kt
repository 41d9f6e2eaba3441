/*
 * Supplies an indicator style whose draw paints nothing. Its defaults are a zero duration, a
 * linear interpolator and ValueAnimator.REVERSE as the repeat mode. Callers can override the
 * duration, the interpolator and the repeat mode through the constructor.
 */
package com.telmelia.android.utils.indicator.spec

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.view.animation.LinearInterpolator
import java.util.concurrent.TimeUnit

class DefaultIndicatorStyle(
    override val duration: Long = defaultDuration,
    private val interpolator: TimeInterpolator = defaultInterpolator,
    override val repeatMode: Int = ValueAnimator.REVERSE
) : IndicatorStyle {

    override fun getInterpolator(): TimeInterpolator {
        return interpolator
    }

    override fun draw(canvas: Canvas, point: PointF, scale: Float, paint: Paint) {
        //No-op
    }

    companion object {
        /**
         * A duration of 0 ms, so by default the animation takes no time.
         */
        private val defaultDuration = TimeUnit.MILLISECONDS.toMillis(0)
        private val defaultInterpolator = LinearInterpolator()
    }
}
