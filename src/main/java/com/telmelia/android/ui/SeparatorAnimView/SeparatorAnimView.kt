/*
 * Builds a horizontal separator: a CheckView centered in this RelativeLayout with a colored line
 * on each side, and both lines slide in from off-center as soon as the view is constructed. Every
 * constructor funnels into init, which first copies the styled attributes into the fields and then
 * builds the children from those fields. The lines are placed relative to the check view's id, so
 * the check view must be added with that id before them.
 */
package com.telmelia.android.ui.SeparatorAnimView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.telmelia.android.R
import com.telmelia.android.StyleableAttributes

class SeparatorAnimView : RelativeLayout {

    /**
     * Size of the check view in pixels; it stays 0 when no attributes are given, so the
     * single-argument constructor yields a 0x0 check view.
     */
    private var mCheckWidth = 0f
    private var mCheckHeight = 0f
    private var mLineHeight = DEFAULT_STROKE_WIDTH
    private var mStrokeColor: Int = DEFAULT_STROKE_COLOR
    private var mAnimDuration = DEFAULT_ANIM_DURATION

    constructor(context: Context): super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?):
            super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    /**
     * resolveAttributes has to run first, because every size, color and duration used below comes
     * from the fields it fills.
     */
    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        removeAllViews()
        resolveAttributes(context,attrs)
        // With attrs, the params are inflated from them and then width and height are overwritten;
        // without attrs, a 0x0 params object is the base.
        val checkLayoutParams = (if (attrs != null) LayoutParams(context, attrs) else LayoutParams(0, 0)).apply {
            width = mCheckWidth.toInt()
            height = mCheckHeight.toInt()
            addRule(CENTER_IN_PARENT)
        }
        val checkView = CheckView(context, attrs, defStyleAttr).apply {
            id = R.id.check_view_id
            layoutParams = checkLayoutParams
        }
        addView(checkView)
        checkView.check()

        val leftLineLayoutParams = (if (attrs != null) LayoutParams(context, attrs) else LayoutParams(0, 0)).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = mLineHeight.toInt()
            // LEFT_OF caps the MATCH_PARENT width at the check view's left edge, so the line spans
            // from the parent's left side to the check view, less the margins.
            addRule(LEFT_OF, checkView.id)
            addRule(CENTER_IN_PARENT)
            setMargins(resources.getDimension(R.dimen.check_view_line_margin).toInt(), 0, resources.getDimension(R.dimen.check_view_line_margin).toInt(), 0)
        }
        val leftLine = View(context, attrs).apply {
            setBackgroundColor(mStrokeColor)
            layoutParams = leftLineLayoutParams
        }
        addView(leftLine)
        leftLine.measure(0,0)

        val rightLineLayoutParams = (if (attrs != null) LayoutParams(context, attrs) else LayoutParams(0, 0)).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = mLineHeight.toInt()
            // Mirrors the left line: it spans from the check view's right edge to the parent's
            // right side.
            addRule(RIGHT_OF, checkView.id)
            addRule(CENTER_IN_PARENT)
            setMargins(resources.getDimension(R.dimen.check_view_line_margin).toInt(), 0, resources.getDimension(R.dimen.check_view_line_margin).toInt(), 0)
        }
        val rightLine = View(context, attrs).apply {
            layoutParams = rightLineLayoutParams
            setBackgroundColor(mStrokeColor)
        }
        addView(rightLine)

        // Both lines slide in from the sides toward the check mark
        leftLine.translationX = -300f
        // With the default duration, the line moves 300 px back to its laid-out position over 300
        // ms.
        leftLine.animate().translationX(0f).setDuration(mAnimDuration.toLong()).start()
        rightLine.translationX = +300f
        rightLine.animate().translationX(0f).setDuration(mAnimDuration.toLong()).start()
    }

    private fun resolveAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        // Values are read by index into the InstaAnimation array, so the indices below must follow
        // that array's order.
        val a = context.theme.obtainStyledAttributes(attrs, StyleableAttributes.InstaAnimation, 0, 0)

        try {
            mCheckWidth = a.getDimension(6, resources.getDimension(R.dimen.check_width))
            mCheckHeight = a.getDimension(5, resources.getDimension(R.dimen.check_width))
            mLineHeight = a.getDimension(3, DEFAULT_STROKE_WIDTH)
            mStrokeColor = a.getColor(4, DEFAULT_STROKE_COLOR)
            mAnimDuration = a.getInteger(0, DEFAULT_ANIM_DURATION)
        } finally {
            // Recycling in finally releases the TypedArray even if a getter throws.
            a.recycle()
        }
    }

    companion object {
        private const val DEFAULT_ANIM_DURATION = 300
        private const val DEFAULT_STROKE_WIDTH = 8f
        /**
         * The hex literal is outside Int range, so it is a Long that toInt narrows for the color
         * calls.
         */
        private const val DEFAULT_STROKE_COLOR = 0xFF1AAB00.toInt()
    }
}
