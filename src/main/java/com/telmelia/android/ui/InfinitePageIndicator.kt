package com.telmelia.android.ui

import android.content.Context
import android.util.AttributeSet
import com.telmelia.android.swipefragmentview.CirclePageIndicator

/** Page dots for an [InfiniteViewPager]: one dot per real page, whichever copy is showing. */
class InfinitePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CirclePageIndicator(context, attrs, defStyleAttr) {

    override fun pageCount(): Int = (viewPager as? InfiniteViewPager)?.realCount ?: super.pageCount()

    override fun pagePosition(position: Int): Int {
        val count = pageCount()
        return if (count > 0) position % count else position
    }
}
