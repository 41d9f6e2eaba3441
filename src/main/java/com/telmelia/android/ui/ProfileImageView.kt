/*
 * On each measure, scales the drawable by a single factor so its width fills the view's measured
 * width, keeping the aspect ratio, and stores the result as the image matrix.
 */
package com.telmelia.android.ui

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class ProfileImageView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(
    context!!, attrs, defStyle
) {
    private val matrixC = Matrix()
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Zero sizes, whether of the view or of the drawable, leave the matrix unchanged, which
        // also avoids division by zero.
        if (width == 0 || height == 0) return
        val d = drawable
        if (d != null) {
            if (d.intrinsicWidth != 0 && d.intrinsicHeight != 0) {
                val imgH = d.intrinsicHeight
                val imgW = d.intrinsicWidth
                // scale to the view width and center horizontally
                val scaleFactor = width.toFloat() / imgW.toFloat()
                matrixC.reset()
                matrixC.setScale(scaleFactor, scaleFactor)
                val dx = ((width - imgW * scaleFactor) / 2f)
                matrixC.postTranslate(dx, 0f)
                // The image matrix takes effect only when the scale type is MATRIX.
                imageMatrix = matrixC
            }
        }
    }

    companion object {
        private const val TAG = "ProfileImageView"
    }
}
