/*
 * Image view that reads a column count and a margin from its XML attributes, then always measures
 * itself as a square whose side is the full display width divided by the column count.
 */
package com.telmelia.android.myalbum.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.telmelia.android.StyleableAttributes

class SquareImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    var mColumnNUmbers = 3
    var mMargin = 0f
    var mTotalMargin: Int = 0

    init {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttributes.SquareImageView, 0, 0)
        try {
            // attribute 0: column count, attribute 1: margin
            mColumnNUmbers = typedArray.getInt(0, 3)
            mMargin = typedArray.getDimension(1, 0f)
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            typedArray.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val parentWidth = resources.displayMetrics.widthPixels
        // Uses the screen width, not the parent's measure spec; for example, 1080 px with 3
        // columns gives 360, so the view measures 360 by 360, replacing whatever super.onMeasure
        // set.
        val specifiedWidth = parentWidth / mColumnNUmbers

        setMeasuredDimension(specifiedWidth, specifiedWidth)
    }
}
