package com.telmelia.android.ui

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.telmelia.android.adapters.PromoPagerAdapter

/**
 * A ViewPager over a looping adapter (one whose count repeats its real pages): it starts in the
 * middle of the repeated range, on the first real page, so the user can swipe either way.
 */
class InfiniteViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /** The number of distinct pages. */
    val realCount: Int
        get() {
            val adapter = adapter ?: return 0
            return if (adapter is PromoPagerAdapter) adapter.realCount else adapter.count
        }

    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)
        val real = realCount
        if (adapter != null && real > 0 && adapter.count > real) {
            val middle = adapter.count / 2
            setCurrentItem(middle - middle % real, false)
        }
    }
}
