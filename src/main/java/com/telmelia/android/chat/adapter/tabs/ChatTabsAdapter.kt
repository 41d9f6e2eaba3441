/*
 * Supplies the chat screen's tab pages from a changeable list of Tab values. It creates one
 * fragment per page and takes the title from the tab's string resource. Each Tab's position field,
 * not its index in the list, picks which fragment class is built. setTabs swaps the list and
 * refreshes the pager. Every method except indexOfTab throws if the tab list is null.
 */
package com.telmelia.android.chat.adapter.tabs

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter as t
import com.telmelia.android.R
import com.telmelia.android.chat.acceptance.RealTimeAcceptanceFragment
import com.telmelia.android.chat.calllogs.view.CallLogsFragment
import com.telmelia.android.chat.interest.RealTimeInterestsFragment
import com.telmelia.android.chat.online.RealTimeOnlineFragment
import com.telmelia.android.mvp2.BaseFragment

class ChatTabsAdapter(private val mContext: Context, fm: FragmentManager?,
                      private var tabs: List<ChatTabsAdapter.Tab>?) : t(fm!!) {

    override fun getCount(): Int {
        return tabs!!.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mContext.getString(tabs!![position].titleResId)
    }

    override fun getItem(position: Int): Fragment {
        fun getTabPosition(position: Int): Int {
            return tabs!![position].position
        }

        var baseFragment: BaseFragment<*, *, *>? = null

        // With a list of [ONLINE, ACCEPTED], page 0 gets a RealTimeOnlineFragment and page 1 a
        // RealTimeAcceptanceFragment.
        when (getTabPosition(position)) {
            Tab.ACCEPTED.position -> baseFragment = RealTimeAcceptanceFragment()

            Tab.INTERESTS.position -> baseFragment = RealTimeInterestsFragment()

            Tab.ONLINE.position -> baseFragment = RealTimeOnlineFragment()

            Tab.CALLLOGS.position -> baseFragment = CallLogsFragment()
        }
        // Each of the four Tab values has its own branch above, so this is set for any tab in the
        // list.
        return baseFragment!!
    }

    fun setTabs(tabs: List<Tab>?) {
        this.tabs = tabs
        // notifyDataSetChanged makes the pager ask again for count, titles and pages.
        notifyDataSetChanged()
    }

    fun indexOfTab(tab: Tab): Int {
        return if (this.tabs != null) {
            // This is the index in the current list, not Tab.position. It is -1 when the tab is
            // absent.
            tabs!!.indexOf(tab)
        } else -1
    }

    enum class Tab(val position: Int, val titleResId: Int) {
        ACCEPTED(0, R.string.chat_accepted),
        INTERESTS(1, R.string.chat_interests),
        ONLINE(2, R.string.chat_online),
        CALLLOGS(3, R.string.call_logs)
    }
}
