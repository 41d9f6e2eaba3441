/*
 * Declares how an indicator shape gives its animation timing, draws itself at a scale, and reports
 * an edge point.
 */
package com.telmelia.android.utils.indicator.shape

import android.animation.TimeInterpolator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF

interface ShapeIndicatorStyle {

    val duration: Long
    fun getInterpolator(): TimeInterpolator
    fun draw(canvas: Canvas, point: PointF, scale: Float, paint: Paint)
    fun getOffsetPoint(up: Boolean): PointF?
}
