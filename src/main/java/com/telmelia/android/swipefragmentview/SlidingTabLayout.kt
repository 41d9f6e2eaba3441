/*
 * Builds one tab view per adapter page inside TabStrip, a horizontal LinearLayout held by this
 * scroll view, and keeps the underline and the scroll position in step with the pager.
 * setViewPager rebuilds the tabs and registers InternalPageChangeListener. On each scroll that
 * listener moves the underline and scrolls the row, and on selection it marks the chosen tab. It
 * also passes every callback on to the listener from setOnPageChangeListener. A tab click sets the
 * pager's current item and reports the index to the OnTabClickListener. The custom tab layout and
 * even distribution only affect tabs built by a later setViewPager.
 */
package com.telmelia.android.swipefragmentview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * Row of tabs over a ViewPager, one per page (titles from the adapter's getPageTitle), with an
 * underline under the selected tab that follows the swipe. Tapping a tab moves the pager and is
 * reported to the OnTabClickListener. A custom tab layout can be set with setCustomTabView before
 * setViewPager; its text view gets the title.
 */
class SlidingTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalScrollView(context, attrs, defStyle) {

    private val tabStrip = TabStrip(context)
    private var viewPager: ViewPager? = null
    private var tabViewLayoutId = 0
    private var tabViewTextViewId = 0
    private var tabClickListener: OnTabClickListener? = null
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    private val internalPageChangeListener = InternalPageChangeListener()
    /**
     * When true, every tab gets weight 1 and width 0, so the tabs share the row's width equally.
     */
    private var distributeEvenly = true

    init {
        isHorizontalScrollBarEnabled = false
        // Lets the strip stretch to the full width of the scroll view, which the weighted tabs
        // need when they are narrower than the screen.
        isFillViewport = true
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /** Layout inflated for each tab, and the id of the TextView in it that shows the title. */
    fun setCustomTabView(layoutResId: Int, textViewId: Int) {
        tabViewLayoutId = layoutResId
        tabViewTextViewId = textViewId
    }

    fun setDistributeEvenly(distributeEvenly: Boolean) {
        this.distributeEvenly = distributeEvenly
    }

    fun setSelectedIndicatorColors(vararg colors: Int) {
        // Only the first colour is used and any others are ignored; an empty call keeps the
        // current colour.
        if (colors.isNotEmpty()) tabStrip.indicatorColor = colors[0]
        tabStrip.invalidate()
    }

    /**
     * This sets the same field as setOnTabClickListener, so whichever of the two is called last
     * takes effect.
     */
    fun setonTabClickListener(listener: OnTabClickListener?) {
        tabClickListener = listener
    }

    fun setOnTabClickListener(listener: OnTabClickListener?) {
        tabClickListener = listener
    }

    /** Passed the pager's page changes, as the tab row is itself the pager's listener. */
    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        pageChangeListener = listener
    }

    fun setViewPager(pager: ViewPager?) {
        // The old tabs are cleared before the listener swap, so passing null leaves an empty row
        // that no pager drives.
        tabStrip.removeAllViews()
        viewPager?.removeOnPageChangeListener(internalPageChangeListener)
        viewPager = pager
        if (pager != null) {
            pager.addOnPageChangeListener(internalPageChangeListener)
            populateTabStrip()
        }
    }

    /** The tab view at a position, or null. */
    fun getTabAt(position: Int): View? = tabStrip.getChildAt(position)

    private fun createDefaultTabView(context: Context): TextView {
        val textView = TextView(context)
        textView.gravity = Gravity.CENTER
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        textView.typeface = Typeface.DEFAULT_BOLD
        val padding = (16 * resources.displayMetrics.density).toInt()
        textView.setPadding(padding, padding, padding, padding)
        textView.isAllCaps = true
        return textView
    }

    private fun populateTabStrip() {
        // With no pager or no adapter the strip stays empty; tabs are built only here, at
        // setViewPager time.
        val adapter = viewPager?.adapter ?: return
        for (i in 0 until adapter.count) {
            var tabView: View? = null
            var titleView: TextView? = null
            if (tabViewLayoutId != 0) {
                // Inflating against tabStrip without attaching makes the tab receive LinearLayout
                // params, which the distribution step below reuses.
                tabView = LayoutInflater.from(context).inflate(tabViewLayoutId, tabStrip, false)
                // If the id is not found in the inflated layout this is null; the title then goes
                // to the tab only if the tab itself is a TextView, and otherwise no title is
                // shown.
                titleView = tabView.findViewById(tabViewTextViewId)
            }
            if (tabView == null) {
                tabView = createDefaultTabView(context)
            }
            if (titleView == null && tabView is TextView) {
                titleView = tabView
            }
            if (distributeEvenly) {
                // Width 0 with weight 1 makes LinearLayout split the free space evenly, whatever
                // the length of each title.
                val lp = tabView.layoutParams as? LinearLayout.LayoutParams
                    ?: LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT)
                lp.width = 0
                lp.weight = 1f
                tabView.layoutParams = lp
            }
            titleView?.text = adapter.getPageTitle(i)
            // The index is found at click time by matching this view among the strip's children by
            // identity; a view no longer in the strip matches nothing and the click does nothing.
            tabView.setOnClickListener { view ->
                for (index in 0 until tabStrip.childCount) {
                    if (view === tabStrip.getChildAt(index)) {
                        viewPager?.currentItem = index
                        tabClickListener?.onTabSelected(index)
                        return@setOnClickListener
                    }
                }
            }
            tabStrip.addView(tabView)
            // Marks the pager's current tab as selected from the start, so selector drawables show
            // it before any page change.
            if (i == viewPager?.currentItem) tabView.isSelected = true
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Brings the current tab into view when the row is attached, with no scroll offset.
        viewPager?.let { scrollToTab(it.currentItem, 0) }
    }

    private fun scrollToTab(tabIndex: Int, positionOffset: Int) {
        val selectedChild = tabStrip.getChildAt(tabIndex) ?: return
        var targetScrollX = selectedChild.left + positionOffset
        if (tabIndex > 0 || positionOffset > 0) {
            // Leaves 24dp before the target tab, so part of the previous tab stays visible; only
            // the first tab at rest is scrolled exactly to its left edge. For example, at density
            // 2 a tab whose left is 600 scrolls to 552.
            targetScrollX -= (24 * resources.displayMetrics.density).toInt()
        }
        scrollTo(targetScrollX, 0)
    }

    private inner class InternalPageChangeListener : ViewPager.OnPageChangeListener {
        /**
         * This holds the last scroll state and starts at 0, which is ViewPager.SCROLL_STATE_IDLE.
         */
        private var scrollState = 0

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val tabStripChildCount = tabStrip.childCount
            // Ignores positions with no tab, for example when the adapter has more pages than the
            // tabs built at setViewPager.
            if (position < 0 || position >= tabStripChildCount) return
            tabStrip.onViewPagerPageChanged(position, positionOffset)
            val selectedTitle = tabStrip.getChildAt(position)
            // Adds the swiped fraction of the tab's width so the row scrolls smoothly; an offset
            // of 0.25 on a 200px tab adds 50px.
            val extraOffset = if (selectedTitle != null) (positionOffset * selectedTitle.width).toInt() else 0
            scrollToTab(position, extraOffset)
            pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageScrollStateChanged(state: Int) {
            scrollState = state
            pageChangeListener?.onPageScrollStateChanged(state)
        }

        override fun onPageSelected(position: Int) {
            // During a drag or settle, onPageScrolled already moves the underline; doing it here
            // as well would make it jump ahead of the finger, so it happens only when no scroll is
            // in progress.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f)
                scrollToTab(position, 0)
            }
            // Exactly the selected tab has isSelected set, and the rest are cleared.
            for (i in 0 until tabStrip.childCount) {
                tabStrip.getChildAt(i).isSelected = position == i
            }
            pageChangeListener?.onPageSelected(position)
        }
    }

    /** The tabs plus the selection underline drawn beneath them. */
    private class TabStrip(context: Context) : LinearLayout(context) {
        /**
         * The underline is 3dp thick and is drawn along the bottom edge of the strip.
         */
        private val indicatorThickness = (3 * resources.displayMetrics.density).toInt()
        private val paint = Paint()
        /**
         * 0xFF33B5E5 is a Long literal in Kotlin, and toInt keeps its ARGB bits as the Int colour.
         */
        var indicatorColor: Int = 0xFF33B5E5.toInt()
        private var selectedPosition = 0
        private var selectionOffset = 0f

        init {
            // Without this, a LinearLayout with no background skips onDraw and the underline would
            // never appear.
            setWillNotDraw(false)
        }

        fun onViewPagerPageChanged(position: Int, positionOffset: Float) {
            selectedPosition = position
            selectionOffset = positionOffset
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            if (childCount == 0) return
            // The stored position can point past the tabs after a rebuild, and then nothing is
            // drawn.
            val selectedTitle = getChildAt(selectedPosition) ?: return
            var left = selectedTitle.left
            var right = selectedTitle.right
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                val nextTitle = getChildAt(selectedPosition + 1)
                // Interpolates linearly between this tab and the next; at offset 0.5, a tab from 0
                // to 200 and a next tab from 200 to 400 give an underline from 100 to 300.
                left = (selectionOffset * nextTitle.left + (1.0f - selectionOffset) * left).toInt()
                right = (selectionOffset * nextTitle.right + (1.0f - selectionOffset) * right).toInt()
            }
            paint.color = indicatorColor
            canvas.drawRect(left.toFloat(), (height - indicatorThickness).toFloat(), right.toFloat(), height.toFloat(), paint)
        }
    }
}
