/*
 * Pager adapter for the recent screen: two fragments and their tab titles are created once in init
 * and served by matching index, so getItem(1) and getPageTitle(1) give the viewed-profiles pair.
 * Only the current page's fragment is moved to the resumed state.
 */
package com.telmelia.android.recent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter as t

class RecentPagerAdapter(fm: FragmentManager) : t(fm, t.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments: Array<Fragment>
    private val titles: Array<String>

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }



    init {
        fragments = arrayOf(
            RecentSearchesFragment.newInstance(),
                RecentlyViewedFragment.newInstance()
        )
        titles = arrayOf(
            "Recent Searches",
            "Profiles I Viewed"
        )
    }
}
