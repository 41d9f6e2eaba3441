/*
 * Watches profile result lists and does two jobs. It asks the host for another page as the user
 * nears the end, and it reacts to touch and idle states. Loading starts in initPageLoading when
 * canLoadPage allows it. It ends in onPageLoaded, which fires when ViewAllResultsAdapter's
 * loading-more flag clears or the item count grows. At the start of a touch scroll it sends one
 * profile request per user flagged "N". On touch or idle it reloads photos for the visible rows.
 */
package com.telmelia.android.callbacks

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ListAdapter
import android.widget.ListView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.adapters.ViewAllResultsAdapter
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.profiledetail.service.ProfileDetailService
import com.telmelia.android.utils.Logger2
import java.util.HashMap
import java.util.HashSet

class ProfileListScrollListener(private val doOnScroll: ProfileScrollCallback, listAdapter: ListAdapter, private val container: View?, private val activity: Activity) : AbsListView.OnScrollListener {
    /**
     * Fixed at construction and not updated as the list grows. Example: with 20 items halfway is
     * 10, so loading starts once the last visible row is within 10 of the end.
     */
    private val halfway: Int = listAdapter.count / 2
    private var loading: Boolean = false
    private var flip: Int = 0
    /**
     * Count that the list must exceed before a load counts as finished, for adapters other than
     * ViewAllResultsAdapter. One is added when a BaseAdapter comes with a footer container.
     */
    private var totalCount: Int = listAdapter.count
    private var listView: ListView? = null
    private var firstVisibleItem: Int = 0
    private var adapter: ListAdapter? = null
    /**
     * User names already requested, so each user is requested at most once per listener.
     */
    private val requestedUsers = HashSet<String>()
    private var endReached: Boolean = false

    interface ProfileScrollCallback {
        fun canLoadPage(): Boolean
    }

    init {
        this.adapter = listAdapter
        flip = 0
        if (listAdapter is BaseAdapter && this.container != null) {
            totalCount++
        }
    }

    /**
     * Sends through NoOpCallback, so the reply is ignored. A null checksum is sent as an empty
     * string.
     */
    private fun requestProfile(profileChecksum: String?) {
        val param = HashMap<String, String>()
        param["ul"] = "1"
        param["profilechecksum"] = profileChecksum ?: ""
        val request = JsServiceFactory.getInstance().getService(ProfileDetailService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit).requestForNew(param)
        JsCall(request, activity).enqueue(NoOpCallback())
    }

    fun initPageLoading(listView: View) {
        Logger2.debug(ProfileListScrollListener::class.java.simpleName, "initPageLoading()")
        // If the host cannot load a page, loading stays false and the footer container may be
        // cleared instead.
        if (doOnScroll.canLoadPage()) {
            loading = true
            if (adapter != null && adapter is ViewAllResultsAdapter) {
                (adapter as ViewAllResultsAdapter).setLoadingMore(true)
            }
        } else {
            Logger2.debug(ProfileListScrollListener::class.java.simpleName, "initPageLoading() loading : " + loading)
            Logger2.debug(ProfileListScrollListener::class.java.simpleName, "initPageLoading() loading : " + activity.intent.getIntExtra("SCREEN_TYPE", -100))
            // A missing SCREEN_TYPE extra reads as 0, which clears the container. Types 0, 1, 3, 4
            // and 5 need a non-null container. Any other type leaves it in place.
            val screenType = activity.intent.getIntExtra("SCREEN_TYPE", 0)
            when (screenType) {
                0 -> (container as ViewGroup?)!!.removeAllViews()
                1 -> (container as ViewGroup?)!!.removeAllViews()
                3 -> (container as ViewGroup?)!!.removeAllViews()
                4 -> (container as ViewGroup?)!!.removeAllViews()
                5 -> {
                    (container as ViewGroup?)!!.removeAllViews()
                }
            }
        }
    }


    fun onPageLoaded(totalCount: Int) {
        this.loading = false
        this.totalCount = totalCount
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        flip = if (flip != 0) -1 else 0
        listView = view as ListView
        this.firstVisibleItem = firstVisibleItem

        if (!loading && endReached)
            return
        // While loading, a ViewAllResultsAdapter signals completion by turning its loading-more
        // flag off. Other adapters count as done once totalItemCount exceeds the stored total.
        if (loading) {
            if (adapter != null && adapter is ViewAllResultsAdapter) {
                if ((adapter as ViewAllResultsAdapter).getLoadingMore() == false)
                    this.onPageLoaded(totalItemCount)
            } else if (totalItemCount > totalCount) {
                this.onPageLoaded(totalItemCount)
            }
        }

        // Example: 20 items and halfway 10, with first visible 6 and 5 visible, gives 11 >= 10, so
        // a page is requested. The last clause skips lists holding only header and footer rows.
        if (!loading && firstVisibleItem + visibleItemCount >= totalItemCount - halfway && totalItemCount > view.headerViewsCount + view.footerViewsCount) {
            this.initPageLoading(view)
        }

    }


    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

        // Only the row at firstVisiblePosition is checked, and only at the start of a touch
        // scroll.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            var tp: TemplateProfile? = null
            try {
                val pos = listView?.firstVisiblePosition
                tp = listView?.getItemAtPosition(pos!!) as TemplateProfile
            } catch (e: IndexOutOfBoundsException) {
            }

            if (tp?.newOrNot != null && tp.newOrNot.equals("N", ignoreCase = true) && !requestedUsers.contains(tp.userName)) {
                requestProfile(tp.profileChecksum)
                requestedUsers.add(tp.userName!!)
            }
        }


        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            for (i in 0 until listView!!.childCount) {
                // Rows without the ViewAllHolder tag are skipped. The item is looked up at
                // firstVisibleItem + i, using the value saved by the latest onScroll.
                val holder = listView!!.getChildAt(i).getTag(R.id.id_holder_view_all) as ViewAllResultsAdapter.ViewAllHolder?
                if (holder != null) {
                    var profile: TemplateProfile? = null
                    try {
                        profile = listView?.getItemAtPosition(firstVisibleItem + i) as TemplateProfile
                    } catch (e: IndexOutOfBoundsException) {
                    }

                    if (profile != null) {
                        // Photos are loaded on idle and touch states only, not during a fling.
                        ViewAllResultsAdapter.loadPhoto(profile.imageBtn, holder.getPhotoButton(), holder.getPhotoView(), holder.getProgressBar())
                    }
                }
            }
        }
    }

    companion object {
    }
}
