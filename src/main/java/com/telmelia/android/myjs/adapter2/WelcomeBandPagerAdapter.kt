/*
 * Pages through welcome-band items, inflating one footer view per page and filling it with the
 * item's heading and subtext. The inflated view itself is the page key returned by
 * instantiateItem. That is why isViewFromObject compares by equality and why destroyItem can cast
 * the key back to a View to remove it.
 */
package com.telmelia.android.myjs.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.models.newmodel.WelcomeBand

class WelcomeBandPagerAdapter(context: Context, private val bandItems: ArrayList<WelcomeBand.WelcomeBandItem>) : PagerAdapter() {
    private val inflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return bandItems.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = inflater.inflate(R.layout.footer_layout_view, container, false)
        val pagerView = itemView as ViewGroup
        val item = bandItems[position]

        // A null item still adds a page, showing the layout's default texts.
        if (item != null) {
            pagerView.findViewById<TextView>(ViewIds.txv_title).text = item.heading
            pagerView.findViewById<TextView>(ViewIds.txv_subtitle).text = item.subText
        }

        // PagerAdapter leaves attaching to the adapter, so the page is added to the container here
        // before it is returned.
        container.addView(pagerView)

        return pagerView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
