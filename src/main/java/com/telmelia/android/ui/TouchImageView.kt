package com.telmelia.android.ui

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.max
import kotlin.math.min

/**
 * The crop view: the image fills the view, and pinching zooms it while dragging moves it. The
 * part of the image inside the view is the crop box, read in the image's own pixels: its offset
 * (getmMovedX/getmMovedY), its size (imageWidthFinal/imageHeightFinal) and the full image size.
 */
class TouchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /** Set in init; ImageView's constructor may set a drawable before that. */
    private lateinit var cropMatrix: Matrix
    private val values = FloatArray(9)
    private var lastX = 0f
    private var lastY = 0f
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val factor = min(max(detector.scaleFactor * currentScale(), minScale()), minScale() * MAX_ZOOM) / currentScale()
            cropMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            keepInside()
            return true
        }
    })

    init {
        cropMatrix = Matrix()
        scaleType = ScaleType.MATRIX
    }

    val fullImageWidth: Float
        get() = drawable?.intrinsicWidth?.toFloat() ?: 0f

    val fullImageHeight: Float
        get() = drawable?.intrinsicHeight?.toFloat() ?: 0f

    val imageWidthFinal: Float
        get() = if (currentScale() == 0f) 0f else min(width / currentScale(), fullImageWidth)

    val imageHeightFinal: Float
        get() = if (currentScale() == 0f) 0f else min(height / currentScale(), fullImageHeight)

    fun getmMovedX(): Float = if (currentScale() == 0f) 0f else max(0f, -translation(Matrix.MTRANS_X) / currentScale())

    fun getmMovedY(): Float = if (currentScale() == 0f) 0f else max(0f, -translation(Matrix.MTRANS_Y) / currentScale())

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        fitToView()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitToView()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress) {
                cropMatrix.postTranslate(event.x - lastX, event.y - lastY)
                lastX = event.x
                lastY = event.y
                keepInside()
            }
        }
        return true
    }

    /** The smallest scale at which the image still covers the whole view. */
    private fun minScale(): Float {
        if (fullImageWidth <= 0f || fullImageHeight <= 0f) return 0f
        return max(width / fullImageWidth, height / fullImageHeight)
    }

    private fun fitToView() {
        if (!::cropMatrix.isInitialized) return
        val scale = minScale()
        cropMatrix.reset()
        if (scale > 0f) {
            cropMatrix.setScale(scale, scale)
            cropMatrix.postTranslate((width - fullImageWidth * scale) / 2, (height - fullImageHeight * scale) / 2)
        }
        setImageMatrix(cropMatrix)
    }

    private fun keepInside() {
        val scale = currentScale()
        val dx = clampShift(translation(Matrix.MTRANS_X), width - fullImageWidth * scale)
        val dy = clampShift(translation(Matrix.MTRANS_Y), height - fullImageHeight * scale)
        cropMatrix.postTranslate(dx, dy)
        setImageMatrix(cropMatrix)
    }

    /** The shift that brings a translation into [lowest, 0], so no empty edge shows. */
    private fun clampShift(translation: Float, lowest: Float): Float = when {
        translation > 0f -> -translation
        translation < lowest -> lowest - translation
        else -> 0f
    }

    private fun currentScale(): Float {
        cropMatrix.getValues(values)
        return values[Matrix.MSCALE_X]
    }

    private fun translation(index: Int): Float {
        cropMatrix.getValues(values)
        return values[index]
    }

    companion object {
        private const val MAX_ZOOM = 4f
    }
}
