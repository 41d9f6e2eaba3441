/*
 * Serves two fixed tabs, "About Me" and "Looking for", showing the first two fragments in the
 * given list. A null FragmentManager throws at construction.
 */
package com.telmelia.android.edit.myprofile.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.telmelia.android.edit.myprofile.editfragment.BaseProfileFragment

class ProfilePagerAdapter(fragmentManager: FragmentManager?, private val fragmentArrayList: List<BaseProfileFragment>) : FragmentPagerAdapter(fragmentManager!!) {

    private var titles = arrayOf("About Me", "Looking for")

    companion object {}

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun getItem(position: Int): Fragment {
        return fragmentArrayList[position]
    }

    override fun getCount(): Int {
        // The count is fixed at 2 to match titles, so the list must hold at least two fragments,
        // and any extra ones are never shown.
        return 2
    }
}
