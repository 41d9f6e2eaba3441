/*
 * Shows a drawable scaled to fit and centred, then lets the user pinch-zoom, double-tap zoom and
 * pan it by editing one Matrix. onMeasure works out the fit scale and the centring offsets and
 * resets the matrix to them. Each touch then passes through GestureDetector (double tap, scroll)
 * and ScaleGestureDetector (pinch), whose callbacks change matrixC. After every touch, fixMatrix
 * pulls the translation back so the image covers the view or stays centred, and the matrix is
 * applied as imageMatrix. Zoom is bounded by MIN_ZOOM and MAX_ZOOM, taken as multiples of the fit
 * scale, and panning works only above that scale.
 */
package com.telmelia.android.ui

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.min

class ZoomableImageView : AppCompatImageView, ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    private var viewHeight = 0
    private var viewWidth = 0
    /**
     * Scale at which the whole drawable fits the view; it stays 0 until onMeasure sees a non-zero
     * view and drawable size.
     */
    var initialScale = 0f
        private set
    var initialImageWidth = 0f
        private set
    var initialImageHeight = 0f
        private set
    private var bitmapWidth = 0
    private var bitmapHeight = 0
    /**
     * Empty space left on each side when the fitted image is centred; it serves as the base
     * translation.
     */
    private var redundantYSpace = 0f
    private var redundantXSpace = 0f
    private var MAX_ZOOM = 3f
    private var MIN_ZOOM = 1f
    /**
     * Scratch array that methods fill from matrixC before reading scale or translation.
     */
    private val tMatrixValues = FloatArray(9)
    private val matrixC = Matrix()
    private val scaleGestureDetector = ScaleGestureDetector(context, this)
    private val gestureDetector = GestureDetector(context, this)

    constructor(context: Context?) : super(context!!) {
        inti()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        inti()
    }

    /**
     * Uses MSCALE_X for both axes, since every change to matrixC in this class scales uniformly.
     * Returns true when a correction was posted.
     */
    private fun fixMatrix(): Boolean {
        matrixC.getValues(tMatrixValues)
        val scaleX = tMatrixValues[Matrix.MSCALE_X]
        val transX = tMatrixValues[Matrix.MTRANS_X]
        val transY = tMatrixValues[Matrix.MTRANS_Y]
        val imageWidth = bitmapWidth * scaleX
        val imageHeight = bitmapHeight * scaleX
        var fixingDifferenceX = getFixingDifference(transX, imageWidth, viewWidth.toFloat())
        var fixingDifferenceY = getFixingDifference(transY, imageHeight, viewHeight.toFloat())
        if (fixingDifferenceX == 0f && fixingDifferenceY == 0f) {
            return false
        } else {
            matrixC.postTranslate(fixingDifferenceX, fixingDifferenceY)
            return true
        }
    }

    private fun inti() {
        super.setScaleType(ScaleType.MATRIX) // setScaleType below is a no-op, so the super version is used
    }

    private fun resetInitialViewMatrix() {
        // Rebuilds the fit-and-centre state from scratch, discarding any zoom or pan.
        matrixC.setScale(initialScale, initialScale)
        matrixC.postTranslate(redundantXSpace, redundantYSpace)
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        matrixC.getValues(tMatrixValues)
        val currentScale = tMatrixValues[Matrix.MSCALE_X]
        val scaleFactor: Float =
                // zoom in towards MAX_ZOOM, or back to the initial scale once fully zoomed
                if (currentScale < initialScale * MAX_ZOOM) {
                    initialScale * MAX_ZOOM / currentScale
                } else {
                    initialScale / currentScale
                }
        // With initialScale 0.5 and MAX_ZOOM 3: at scale 0.5 the factor is 3, so the image zooms
        // to 1.5 about the tap; at 1.5 the factor is 1/3, below 1, so the matrix is reset to the
        // fit state instead of being scaled.
        return if (scaleFactor < 1) {
            matrixC.setScale(initialScale, initialScale)
            matrixC.postTranslate(redundantXSpace, redundantYSpace)
            true
        } else {
            matrixC.postScale(scaleFactor, scaleFactor, e.x, e.y)
            true
        }
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return false
    }

    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onShowPress(e: MotionEvent) {}
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        matrixC.getValues(tMatrixValues)
        val setScale = tMatrixValues[Matrix.MSCALE_X]
        // Pans only while zoomed past the fit scale; the distances are negated because
        // GestureDetector reports them as previous position minus current.
        if (setScale > initialScale) {
            matrixC.postTranslate(-distanceX, -distanceY)
            return true
        }
        return false
    }

    override fun setScaleType(scaleType: ScaleType) {}

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val scaleFactor = detector.scaleFactor
        if (scaleFactor == 1f) {
            return false // There is no scaling to do
        }
        matrixC.getValues(tMatrixValues)
        val currentScale = tMatrixValues[Matrix.MSCALE_X]
        val finalScale = currentScale * scaleFactor
        // Example with initialScale 0.5: current 0.6 times factor 0.8 gives 0.48, so the matrix
        // snaps back to the fit state instead of shrinking below it.
        if (scaleFactor < 1 && finalScale < initialScale) {
            resetInitialViewMatrix()
            return true
        }
        // A step that would cross a bound is dropped whole, not clamped: with initialScale 0.5 and
        // MAX_ZOOM 3, current 1.4 times 1.2 gives 1.68, above 1.5, so nothing changes.
        if (((scaleFactor < 1) && (currentScale < initialScale * MIN_ZOOM || finalScale < initialScale * MIN_ZOOM)) ||
                        ((scaleFactor > 1) && (currentScale > initialScale * MAX_ZOOM || finalScale > initialScale * MAX_ZOOM))) {
            return false
        } else {
            // On-screen image size, taken as the fitted size times the zoom ratio.
            val currentImageWidth: Double = (initialImageWidth * (currentScale / initialScale)).toDouble()
            val currentImageHeight: Double = (initialImageHeight * (currentScale / initialScale)).toDouble()

            // While the image barely exceeds the view in either dimension, scaling pivots on the
            // view centre; otherwise it pivots on the pinch focus.
            if (currentImageWidth <= viewWidth * 1.1 || currentImageHeight <= viewHeight * 1.1) {
                //  factor 1.1 is a hedge. ( 0.1 margin of error )
                matrixC.postScale(scaleFactor, scaleFactor, (viewWidth shr 1).toFloat(), (viewHeight shr 1).toFloat())
            } else {
                matrixC.postScale(scaleFactor, scaleFactor, detector.focusX, detector.focusY)
            }
            return true
        }
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {}
    override fun onLongPress(e: MotionEvent) {}
    /**
     * Both bounds are multiples of initialScale and take effect on the next gesture.
     */
    fun setMaxZoom(maxZoom: Float) {
        MAX_ZOOM = maxZoom
    }

    fun setMinZoom(minZoom: Float) {
        MIN_ZOOM = minZoom
    }

    /**
     * Returns the shift along one axis that restores the layout rules. When the image is at least
     * as large as the view, no edge may show a gap: with view 1000 and image 1500, translation 100
     * yields -100, and -700 (right edge at 800) yields 200. A smaller image is pinned to the
     * centre: with view 1000 and image 600 the target is 200, so translations 150 and 250 yield 50
     * and -50.
     */
    private fun getFixingDifference(translation: Float, imageSize: Float, viewSize: Float): Float {
        var fixingDifference = 0f
        val finalTranslation = translation + imageSize
        if (imageSize >= viewSize) {
            if (translation > 0) fixingDifference = -translation else if (finalTranslation < viewSize) fixingDifference = viewSize - finalTranslation
        } else {
            val viewMargin = (viewSize - imageSize) / 2
            val viewToTranslationMargin = viewMargin + imageSize
            if (translation < viewMargin) {
                fixingDifference = viewMargin - translation
            } else if (finalTranslation > viewToTranslationMargin) {
                fixingDifference = viewToTranslationMargin - finalTranslation
            }
        }
        return fixingDifference
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        matrixC.getValues(tMatrixValues)
        if (tMatrixValues[Matrix.MSCALE_X] > initialScale) {
            // while zoomed in, keep the parent from taking the touch events
            parent.requestDisallowInterceptTouchEvent(true)
        }
        val gestureHandled = gestureDetector.onTouchEvent(event)
        // The non-short-circuit or makes the scale detector see every event, even one the gesture
        // detector handled.
        val andScaleResult = gestureHandled or scaleGestureDetector.onTouchEvent(event)
        // Correction runs after both detectors, so the matrix applied below already has its
        // translation corrected.
        fixMatrix()
        imageMatrix = matrixC
        return andScaleResult
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Sizes come from the measure specs, not the measured dimensions; a zero size or a
        // drawable without intrinsic size leaves the previous state in place.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        if (viewWidth == 0 || viewHeight == 0) {
            return
        }
        val imageDrawable = drawable
        if (imageDrawable == null || imageDrawable.intrinsicWidth == 0 || imageDrawable.intrinsicHeight == 0) {
            return
        }
        bitmapWidth = imageDrawable.intrinsicWidth
        bitmapHeight = imageDrawable.intrinsicHeight
        val xFactor = viewWidth / bitmapWidth.toFloat()
        val yFactor = viewHeight / bitmapHeight.toFloat()
        // Example: a 1080x1920 view and a 2000x1000 drawable give factors 0.54 and 1.92, so
        // initialScale is 0.54, redundantYSpace is (1920-540)/2 = 690, redundantXSpace is 0 and
        // the initial image size is 1080x540.
        initialScale = min(xFactor, yFactor)
        redundantYSpace = (viewHeight - initialScale * bitmapHeight) / 2.toFloat()
        redundantXSpace = (viewWidth - initialScale * bitmapWidth) / 2.toFloat()
        initialImageWidth = viewWidth - 2 * redundantXSpace
        initialImageHeight = viewHeight - 2 * redundantYSpace
        // Every successful measure resets the matrix, so a new layout pass drops the current zoom
        // and pan.
        resetInitialViewMatrix()
        imageMatrix = matrixC
    }

}
