/*
 * Measures itself to a fixed 100:85 width-to-height box and fits its drawable into that box with a
 * matrix. onMeasure derives the height from the width, getFinalScale picks a scale that fills the
 * box, and resetInitialViewMatrix scales the image and then shifts it to centre. Scale type is
 * forced to MATRIX and later changes are ignored, so the matrix set in onMeasure is what gets
 * drawn.
 */
package com.telmelia.android.ui

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class MyAlbumProfilePhotoImageView : AppCompatImageView {
    private val matrixC: Matrix
    private var redundantYSpace = 0f
    private var redundantXSpace = 0f
    private var displayImageSize = 0

    constructor(context: Context?) : super(context!!) {
        matrixC = Matrix()
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        matrixC = Matrix()
        init()
    }

    /**
     * Prefers the scale that fills the whole box. For a 500x500 drawable in a 1000x850 box, the
     * scales are 2 and 1.7. Only 2 covers, because 1.7 gives 850 wide, so 2 is returned and the
     * image crops to 1000x1000.
     */
    private fun getFinalScale(d: Drawable, w: Int, h: Int): Float {
        val widthScale = w.toFloat() / d.intrinsicWidth
        val heightScale = h.toFloat() / d.intrinsicHeight
        // a scale "covers" when the scaled drawable fills the whole view
        val widthScaleCovers = d.intrinsicWidth * widthScale >= w && d.intrinsicHeight * widthScale >= h
        val heightScaleCovers = d.intrinsicWidth * heightScale >= w && d.intrinsicHeight * heightScale >= h
        return if ((widthScale < heightScale && widthScaleCovers) || (!heightScaleCovers && widthScale > heightScale)) widthScale else heightScale
    }

    private fun init() {
        // super is called because this class's own setScaleType does nothing.
        super.setScaleType(ScaleType.MATRIX)
    }

    private fun resetInitialViewMatrix(scale: Float) {
        matrixC.setScale(scale, scale)
        matrixC.postTranslate(redundantXSpace, redundantYSpace)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sizeW = MeasureSpec.getSize(widthMeasureSpec)
        // Height is 85% of the width, and the height spec is not used. For example, 1000 px wide
        // gives 850 px high.
        val height = (sizeW * 85/100)
        setMeasuredDimension(sizeW, height)
        if (sizeW == 0 || height == 0) {
            return
        }
        val d = drawable ?: return
        val intrinsicWidth = d.intrinsicWidth
        val intrinsicHeight = d.intrinsicHeight
        // A zero intrinsic size returns early, before the scales divide by it, and leaves the
        // previous matrix in place.
        if (intrinsicWidth == 0 || intrinsicHeight == 0) {
            return
        }
        val finalScale = getFinalScale(d, sizeW, height)
        val scaledHeight = finalScale * intrinsicHeight
        // Each offset is half the size difference and may be negative, which centres the image and
        // crops it evenly. In the example above, (850 - 1000) / 2 gives -75.
        redundantYSpace = (height - scaledHeight) / 2
        val scaledWidth = finalScale * intrinsicWidth
        redundantXSpace = (sizeW - scaledWidth) / 2
        val displayWidth = scaledHeight.toInt()
        if (displayWidth != displayImageSize) {
            displayImageSize = displayWidth
        }
        resetInitialViewMatrix(finalScale)
        imageMatrix = matrixC
    }

    override fun setScaleType(scaleType: ScaleType) {
        // the scale type stays MATRIX; other values are ignored
    }
}
