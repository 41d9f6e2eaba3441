/*
 * Declares the animation timing, the repeat mode and a draw call that an indicator style must
 * provide.
 */
package com.telmelia.android.utils.indicator.spec

import android.animation.TimeInterpolator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF

interface IndicatorStyle {

    val duration: Long
    val repeatMode: Int
    fun getInterpolator(): TimeInterpolator
    fun draw(canvas: Canvas, point: PointF, scale: Float, paint: Paint)
}
