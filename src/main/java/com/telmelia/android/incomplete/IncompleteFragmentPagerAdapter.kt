/*
 * Hands a ViewPager a fixed array of prebuilt page fragments by index; with
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed.
 */
package com.telmelia.android.incomplete

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The pages of IncompleteProfileActivity, in the order given.
 */
class IncompleteFragmentPagerAdapter(fm: FragmentManager, private val pages: Array<out IncompleteProfileBaseFragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Returns the array's own instance; position must lie in 0 until pages.size.
     */
    override fun getItem(position: Int): Fragment = pages[position]

    override fun getCount(): Int = pages.size
}
