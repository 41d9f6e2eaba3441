/*
 * Supplies a fixed two-page ViewPager, inflating a different notification layout for each page and
 * adding it straight into the container.
 */
package com.telmelia.android.redmi

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import com.telmelia.android.R

class NotificationPagerAdapter(private val context: Context) : PagerAdapter() {
    private val inflater: LayoutInflater

    override fun getCount(): Int {
        return 2
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Each page's key object is its own root view, as returned by instantiateItem.
        return view === `object` as View
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast assumes both inflated layouts have a LinearLayout root, otherwise removal
        // throws ClassCastException.
        container.removeView(`object` as LinearLayout)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Position 0 gets the first layout; every other position, in practice 1, gets the second.
        val rootView: View = if (position == 0) {
            inflater.inflate(R.layout.item_redmi_notification_1, container, false)
        } else {
            inflater.inflate(R.layout.item_redmi_notification_2, container, false)
        }
        container.addView(rootView)
        return rootView
    }

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
