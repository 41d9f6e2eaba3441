/*
 * Shows up to three page titles from the attached pager's adapter: the previous, current and next
 * page, placed a third of the width apart around the centre. The current title is bold and black
 * and its neighbours are grey, with a footer mark under the centre chosen by
 * setFooterIndicatorStyle. setViewPager registers the view as the pager's listener. Only
 * onPageSelected changes what is drawn (currentPage), so the titles jump on selection instead of
 * following a drag, and all three callbacks are passed on to the listener from
 * setOnPageChangeListener. A tap released in the left or right third moves the pager by one page.
 */
package com.telmelia.android.swipefragmentview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * The pager's page titles in a row above it, the current one bold and centred, with a footer mark
 * under it (none, a triangle or an underline). Tapping a title on either side moves the pager to
 * it. Page changes are passed on to the listener set here.
 */
class TitlePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    enum class IndicatorStyle { None, Triangle, Underline }

    private val density = resources.displayMetrics.density
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = 15 * density
        textAlign = Paint.Align.CENTER
    }
    private val footerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val footerHeight = 3 * density
    private val path = Path()
    private var viewPager: ViewPager? = null
    private var listener: ViewPager.OnPageChangeListener? = null
    private var footerStyle = IndicatorStyle.None
    /**
     * Follows the pager's selected item and decides both which titles onDraw shows and where a tap
     * moves the pager.
     */
    private var currentPage = 0

    fun setViewPager(pager: ViewPager) {
        viewPager?.removeOnPageChangeListener(this)
        viewPager = pager
        pager.addOnPageChangeListener(this)
        currentPage = pager.currentItem
        requestLayout()
        invalidate()
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        this.listener = listener
    }

    fun setFooterIndicatorStyle(style: IndicatorStyle) {
        footerStyle = style
        invalidate()
    }

    /**
     * Falls back to an empty string when there is no pager, adapter or title, so the text calls in
     * onDraw always get a string.
     */
    private fun title(position: Int): String = viewPager?.adapter?.getPageTitle(position)?.toString() ?: ""

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        listener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        currentPage = position
        invalidate()
        listener?.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        listener?.onPageScrollStateChanged(state)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is one line of text plus three footer heights (9dp), leaving room for the
        // triangle, which is two footer heights tall. The width is whatever size the parent
        // offers.
        val height = (textPaint.fontSpacing + footerHeight * 3 + paddingTop + paddingBottom).toInt()
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no pager, touches are not consumed.
        val pager = viewPager ?: return false
        if (event.action == MotionEvent.ACTION_UP) {
            val count = pager.adapter?.count ?: 0
            // For a width of 300, a release at x below 100 goes back and one above 200 goes
            // forward; a release in the middle third does nothing, and the first and last pages
            // stop movement past the ends.
            if (event.x < width / 3f && currentPage > 0) pager.currentItem = currentPage - 1
            else if (event.x > width * 2 / 3f && currentPage < count - 1) pager.currentItem = currentPage + 1
        }
        // Every event is consumed while a pager is set, including ACTION_DOWN, which is what makes
        // the view receive the later ACTION_UP.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = viewPager?.adapter?.count ?: 0
        if (count == 0) return
        // ascent() is negative, so subtracting it puts the top of the text at paddingTop.
        val baseline = paddingTop - textPaint.ascent()
        val center = width / 2f
        for (offset in -1..1) {
            val page = currentPage + offset
            // At the first or last page the missing neighbour is skipped, so only two titles are
            // drawn.
            if (page < 0 || page >= count) continue
            // One paint is shared by all titles, so the bold style and colour are set again for
            // each one.
            textPaint.isFakeBoldText = offset == 0
            textPaint.color = if (offset == 0) Color.BLACK else Color.GRAY
            canvas.drawText(title(page), center + offset * width / 3f, baseline, textPaint)
        }
        val bottom = height - paddingBottom.toFloat()
        // This is half the current title's width, used to centre the underline under that title.
        val half = textPaint.measureText(title(currentPage)) / 2
        when (footerStyle) {
            IndicatorStyle.Triangle -> {
                path.reset()
                // The triangle's base is four footer heights wide on the bottom edge, and its apex
                // points up two footer heights above the base.
                path.moveTo(center - footerHeight * 2, bottom)
                path.lineTo(center + footerHeight * 2, bottom)
                path.lineTo(center, bottom - footerHeight * 2)
                path.close()
                canvas.drawPath(path, footerPaint)
            }
            IndicatorStyle.Underline -> canvas.drawRect(center - half, bottom - footerHeight, center + half, bottom, footerPaint)
            IndicatorStyle.None -> Unit
        }
    }
}
