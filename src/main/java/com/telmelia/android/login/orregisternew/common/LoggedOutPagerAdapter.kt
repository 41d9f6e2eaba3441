/*
 * Maps each LoggedOutModel to a page fragment by position. Page 0 is a vertical image scroll, page
 * 1 a video, page 2 a horizontal image scroll, and any later page uses the vertical layout.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach onResume, which is where
 * HorizontalScrollFragment starts auto-scrolling.
 */
package com.telmelia.android.login.orregisternew.common

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.telmelia.android.login.orregisternew.imagescroll.HorizontalScrollFragment
import com.telmelia.android.login.orregisternew.imagescroll.VerticalScrollFragment
import com.telmelia.android.login.orregisternew.model.VideoFragment

class LoggedOutPagerAdapter(fragmentManager: FragmentManager, private val loggedOutItemModel: List<LoggedOutModel>) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return loggedOutItemModel.size
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> VerticalScrollFragment.newInstance(loggedOutItemModel[position])
            1 -> VideoFragment.newInstance(loggedOutItemModel[position])
            2 -> HorizontalScrollFragment.newInstance(loggedOutItemModel[position])
            else -> VerticalScrollFragment.newInstance(loggedOutItemModel[position])
        }
    }
}
