/*
 * Supplies promo pages to a ViewPager, one page per PromoHeader value, with a heading and a
 * description taken from that value's string array. When looping is on, the count is
 * Integer.MAX_VALUE and getRealPosition wraps each pager position with a modulo, so the promos
 * repeat endlessly. instantiateItem returns the inflated view itself, which is why
 * isViewFromObject compares by identity and destroyItem can remove the object directly.
 */
package com.telmelia.android.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.config.PromoHeader

class PromoPagerAdapter : PagerAdapter() {
    private var inflater: LayoutInflater? = null
    private var looping = true

    override fun destroyItem(container: ViewGroup, position: Int, `obj`: Any) {
        container.removeView(`obj` as View)
    }

    // When looping, a huge count lets the pager scroll endlessly over the promos
    override fun getCount(): Int {
        return if (looping) Integer.MAX_VALUE else PromoHeader.values().size
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (inflater == null)
            // The inflater is created from the first container's context and reused for later
            // pages.
            inflater = LayoutInflater.from(container.context)
        val realPos = getRealPosition(position)
        val promo = PromoHeader.values()[realPos]

        // The array must hold at least two strings: index 0 is the heading and index 1 is the
        // description.
        val headerDescription = JS.getInstance().factory.stringResolver.getStringArray(promo.headerSubheaderResId)
        val view = inflater!!.inflate(R.layout.promo_layout, container, false) as ViewGroup
        val header = view.findViewById<View>(R.id.tv_header) as TextView
        val desc = view.findViewById<View>(R.id.tv_description) as TextView
        header.text = headerDescription[0]
        desc.text = headerDescription[1]
        container.addView(view)
        return view
    }

    fun setLooping(looping: Boolean) {
        this.looping = looping
    }

    val realCount: Int
        get() = PromoHeader.values().size

    /**
     * With 3 promos, looping position 7 maps to 7 % 3 = 1. With looping off, the position is used
     * unchanged.
     */
    fun getRealPosition(position: Int): Int {
        return if (looping) position % realCount else position
    }

    override fun isViewFromObject(view: View, `obj`: Any): Boolean {
        return view === `obj`
    }
}
