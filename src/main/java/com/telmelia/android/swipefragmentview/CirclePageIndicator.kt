/*
 * Draws one outlined dot per page of the attached ViewPager and a filled dot for the current page,
 * with sizes taken from the screen density. setViewPager registers the view as the pager's
 * page-change listener. onPageScrolled and onPageSelected update currentPage and pageOffset and
 * then invalidate, so onDraw repaints. All three callbacks are passed on to the listener from
 * setOnPageChangeListener. Subclasses change the number of dots and the page-to-dot mapping by
 * overriding pageCount and pagePosition, which measuring, drawing, setViewPager and the scroll and
 * selection callbacks all go through.
 */
package com.telmelia.android.swipefragmentview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A row of dots under a ViewPager, one per page, the current one filled. The dot follows the swipe
 * unless snap is on, in which case it jumps once the page is selected. Page changes are passed on
 * to the listener set here.
 */
open class CirclePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    private val density = resources.displayMetrics.density
    /**
     * The radius is 4dp, and dots sit three radii apart from centre to centre; at density 2 that
     * is an 8px radius and 24px spacing.
     */
    private val radius = 4 * density
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = density
        color = Color.GRAY
    }
    @JvmField
    protected var viewPager: ViewPager? = null
    private var listener: ViewPager.OnPageChangeListener? = null
    private var snap = false
    private var currentPage = 0
    private var pageOffset = 0f

    fun setViewPager(pager: ViewPager) {
        // Unhooks from the previous pager first, so a replaced pager no longer moves these dots or
        // reaches the forwarded listener.
        viewPager?.removeOnPageChangeListener(this)
        viewPager = pager
        pager.addOnPageChangeListener(this)
        // The starting item goes through pagePosition, so a subclass mapping applies before the
        // first scroll.
        currentPage = pagePosition(pager.currentItem)
        invalidate()
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        this.listener = listener
    }

    fun setSnap(snap: Boolean) {
        this.snap = snap
        invalidate()
    }

    /** The number of dots. */
    protected open fun pageCount(): Int = viewPager?.adapter?.count ?: 0

    /** The dot that stands for the pager's page at [position]. */
    protected open fun pagePosition(position: Int): Int = position

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // In snap mode only onPageSelected moves the filled dot; the offset is still stored, but
        // onDraw ignores it while snap is on.
        if (!snap) currentPage = pagePosition(position)
        pageOffset = positionOffset
        invalidate()
        listener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        if (snap) {
            currentPage = pagePosition(position)
            // The offset is cleared so the dot rests exactly on the selected page.
            pageOffset = 0f
            invalidate()
        }
        listener?.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        listener?.onPageScrollStateChanged(state)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Each dot is given three radii of width; for example, 5 pages at an 8px radius need 120px
        // plus padding. In the height, toInt drops the fraction and the +1 makes up for it, so the
        // stroke is not cut off.
        val width = (pageCount() * radius * 3 + paddingLeft + paddingRight).toInt()
        val height = (radius * 2 + strokePaint.strokeWidth + paddingTop + paddingBottom).toInt() + 1
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = pageCount()
        // With no pager, no adapter or no pages, nothing is drawn, which also keeps the modulo
        // below from dividing by zero.
        if (count == 0) return
        val spacing = radius * 3
        // This is the centre of the first dot, chosen so the row is centred; for width 200, 5 dots
        // and 24px spacing it is (200-120)/2+12 = 52, giving dots at 52, 76 and so on up to 148.
        val left = (width - count * spacing) / 2f + spacing / 2f
        val cy = height / 2f
        for (i in 0 until count) canvas.drawCircle(left + i * spacing, cy, radius, strokePaint)
        val shift = if (snap) 0f else pageOffset
        // The modulo keeps the filled dot inside the row, and the shift slides it between dots
        // during a drag; currentPage 1 with offset 0.5 puts it halfway between dots 1 and 2.
        canvas.drawCircle(left + (currentPage % count + shift) * spacing, cy, radius, fillPaint)
    }
}
