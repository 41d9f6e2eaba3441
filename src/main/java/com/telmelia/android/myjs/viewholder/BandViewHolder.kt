/*
 * Shows welcome band items in a ViewPager linked to a tab strip, and lets a caller jump to a
 * random page other than the last one it picked. The constructor links the tabs to the pager once.
 * bind stores the items and installs a new adapter. scrollToNextPage then reads those stored items
 * and the last page it chose.
 */
package com.telmelia.android.myjs.viewholder

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.telmelia.android.ViewIds
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.models.newmodel.WelcomeBand
import com.telmelia.android.myjs.adapter2.WelcomeBandPagerAdapter
import kotlin.random.Random

class BandViewHolder(itemView: View) : MyJsComponentViewHolder<MyJsNewModel.MyJsComponent>(itemView) {

    /**
     * Set only by bind when the component's data has a non-null item list; while null,
     * scrollToNextPage does nothing.
     */
    private var items: ArrayList<WelcomeBand.WelcomeBandItem>? = null
    /**
     * -1 means no page has been picked yet; it tracks only pages chosen by scrollToNextPage, not
     * user swipes.
     */
    private var currentPage = -1

    init {
        val tabLayout = itemView.findViewById<TabLayout>(ViewIds.tab_footer)
        val pager = itemView.findViewById<ViewPager>(ViewIds.vp_footer)
        tabLayout.setupWithViewPager(pager)
    }

    override fun bind(component: MyJsNewModel.MyJsComponent?) {
        val items = (component?.data as WelcomeBand).items
        if (items != null) {
            this.items = items
            val pager = itemView.findViewById<ViewPager>(ViewIds.vp_footer)
            pager.adapter = WelcomeBandPagerAdapter(itemView.context, items)
        }
    }

    // Picks a random page that differs from the one shown last, when such a page exists
    fun scrollToNextPage() {
        items?.let {
            // With one item, the first call picks page 0 and later calls return here; without this
            // check the retry below would recurse forever.
            if (it.isEmpty() || (it.size == 1 && currentPage == 0)) return
            val newPage = Random.nextInt(it.size)
            if (currentPage != newPage) {
                currentPage = newPage
                val pager = itemView.findViewById<ViewPager>(ViewIds.vp_footer)
                pager.setCurrentItem(newPage)
            } else {
                // Draws again until a different index comes up; e.g. with 3 items and currentPage
                // 1, a draw of 1 repeats, while 0 or 2 ends the loop.
                scrollToNextPage()
            }
        }
    }
}
