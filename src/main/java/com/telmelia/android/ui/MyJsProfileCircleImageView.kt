package com.telmelia.android.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.telmelia.android.StyleableAttributes

/**
 * Draws a progress arc over the circular image from the parent class, with the sweep set by
 * setCompletion as a percentage. The border colour comes from an attribute and defaults to black.
 * The stroke is two pixels wider than the parent's borderWidth as read at construction.
 */
class MyJsProfileCircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CircleImageView2(context, attrs, defStyleAttr) {
    private val mBorderPaint: Paint
    private val mRectF: RectF
    private var mCompletion = 0

    init {
        val a = context.obtainStyledAttributes(attrs, StyleableAttributes.MyJsProfileCircleImageView, defStyleAttr, 0)

        val borderColor = a.getColor(0, DEFAULT_BORDER_COLOR)

        a.recycle()

        mBorderPaint = Paint().apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
            color = borderColor
            strokeWidth = borderWidth + 2f
        }

        mRectF = RectF()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The arc fits the square of the shorter side, anchored at the top-left and inset by half
        // the border so the stroke runs along the edge.
        val portraitSize: Int = if (width < height) width else height

        mRectF.set(borderWidth / 2f,
                borderWidth / 2f, portraitSize - borderWidth / 2f, portraitSize - borderWidth / 2f)

        // progress arc starting at the top, 3.6 degrees per percent
        canvas.drawArc(mRectF, -90F, 3.6f * mCompletion, false, mBorderPaint)
    }

    /**
     * invalidate makes onDraw run again with the new value. For example, 50 sweeps 180 degrees.
     */
    fun setCompletion(completion: Int) {
        this.mCompletion = completion
        invalidate()
    }

    companion object {

        private const val DEFAULT_BORDER_COLOR = Color.BLACK
    }
}
