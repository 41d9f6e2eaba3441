/*
 * Shows the user's recently viewed profiles in a paged list that is filled from the recent-history
 * store. onCreateView asks the store for the first page at offset zero. On success it stores the
 * rows and builds the adapter, layout manager and scroll listener; on failure it shows a
 * blank-state message. Scrolling to the end schedules fetchRecentProfiles, which asks for the next
 * page starting at pageOffset, appends it to recentProfiles and refreshes the adapter. Tapping a
 * row logs an event and opens the profile details screen with the adapter's data and the tapped
 * position.
 */
package com.telmelia.android.recent

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.cache.PageData
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.RecentlyVisitedProfileModel
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.recyclerview.HPLinearLayoutManager
import com.telmelia.android.animation.PageTransition

/**
 * Displays recently viewed profiles.
 */
class RecentlyViewedFragment : Fragment(), View.OnClickListener {

    companion object {
        fun newInstance(): RecentlyViewedFragment = RecentlyViewedFragment()
    }

    /**
     * Set in onAttach. Used to build the layout manager and as the context for starting the
     * details screen.
     */
    private var activity: Activity? = null
    private var adapter: RecentSearchesAdapter2? = null
    /**
     * Set to true when the next page is scheduled and cleared only when a page arrives
     * successfully, so the scroll listener does not schedule a second request while one is
     * pending.
     */
    private var isLoading = false
    /**
     * Number of rows loaded so far, passed to the store as the offset. For example, after a first
     * page of 20 rows the next request starts at 20.
     */
    private var pageOffset = 0
    /**
     * Holds every page loaded so far. It stays null until the first successful load.
     */
    private var recentProfiles: MutableList<RecentlyVisitedProfileModel>? = null
    private lateinit var layoutManager: LinearLayoutManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_recent_common, null)
        val recyclerView = root.findViewById<RecyclerView>(R.id.recyclerView)
        val factory = JS.getInstance().factory
        val dbManager = factory.recentHistoryStore
        // Reset on every view creation so a recreated view starts again from the first page.
        pageOffset = 0
        recentProfiles = null
        dbManager.getRecentlyViewedProfiles(pageOffset, object : OnDbOperationCompletionListener<List<RecentlyVisitedProfileModel>> {
            override fun onDbOperationSuccess(operationId: String, rows: List<RecentlyVisitedProfileModel>) {
                // When recentProfiles is null, this first page's list object becomes
                // recentProfiles. Later addAll calls then grow the same object that is handed to
                // the adapter below.
                val result = rows as MutableList<RecentlyVisitedProfileModel>
                if (recentProfiles == null) {
                    recentProfiles = result
                } else {
                    recentProfiles?.addAll(result)
                }
                pageOffset += result.size
                setupRecyclerView(root, recyclerView!!, result)
            }

            override fun onDbOperationFailed(operationId: String, t: Throwable?) {
                showBlankMessage(root)
            }
        })
        return root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context is cast to Activity, so this fragment must be attached to an Activity.
        activity = context as Activity
    }

    /**
     * Runs once per successful first load. It attaches the adapter over modelList and installs the
     * listener that triggers paging.
     */
    private fun setupRecyclerView(root: View, recyclerView: RecyclerView, modelList: MutableList<RecentlyVisitedProfileModel>?) {
        if (modelList == null) {
            showBlankMessage(root)
        }
        // For an empty list the blank message is shown, but the adapter and listener are still
        // installed.
        if (modelList!!.isEmpty()) {
            showBlankMessage(root)
        }
        adapter = RecentSearchesAdapter2(this, modelList)
        recyclerView.adapter = adapter
        layoutManager = HPLinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                try {
                    super.onScrolled(recyclerView, dx, dy)
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    val maxRecentProfiles = 40
                    // Paging stops once the adapter reports exactly 40 items.
                    if (totalItemCount == maxRecentProfiles) {
                        return
                    }
                    // Load the next page once the end of the list is reached
                    if (!isLoading && visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= 20) {
                        // Example: with 20 items, the first visible row at 15 and 5 rows on
                        // screen, 15 + 5 >= 20, so the next page is requested. Lists shorter than
                        // 20 items never page.
                        isLoading = true
                        val handler = Handler(Looper.getMainLooper())
                        val runner = object : Runnable {
                            override fun run() {
                                fetchRecentProfiles()
                            }
                        }
                        // The fetch runs on the main looper after a 100 ms delay, outside the
                        // scroll callback.
                        handler.postDelayed(runner, 100)
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    private fun fetchRecentProfiles() {
        try {
            val factory = JS.getInstance().factory
            val dbManager = factory.recentHistoryStore
            dbManager.getRecentlyViewedProfiles(pageOffset, object : OnDbOperationCompletionListener<List<RecentlyVisitedProfileModel>> {
                override fun onDbOperationSuccess(operationId: String, rows: List<RecentlyVisitedProfileModel>) {
                val result = rows as MutableList<RecentlyVisitedProfileModel>
                    if (recentProfiles == null) {
                        recentProfiles = result
                    } else {
                        recentProfiles?.addAll(result)
                    }
                    // Advancing by the number of rows received means an empty page leaves the
                    // offset unchanged.
                    pageOffset += result.size
                    // This is the only place the flag is cleared; a failed request leaves it set.
                    isLoading = false
                    // Redraws all rows so that the rows appended to the shared list appear.
                    adapter!!.notifyDataSetChanged()
                }

                override fun onDbOperationFailed(operationId: String, t: Throwable?) {
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View) {
        try {
            trackRecentEvent("Click on Profile")
            // Each row's view tag holds its position as text. A tag that is not numeric throws,
            // and the catch below swallows the exception.
            val position = Integer.valueOf(view.tag.toString())
            val pogDataHolderList = adapter!!.buildPogDataHolders()
            val pageData = PageData()
            // The details screen receives the tapped position in count, along with the data for
            // every row.
            pageData.count = position
            pageData.pogData = pogDataHolderList
            val act = activity
            if (act != null) {
                ProfileDetailsActivity.start(act, pageData)
                // The transition is applied right after the details screen is started.
                PageTransition.overrideTransition(act, "next")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showBlankMessage(root: View) {
        displayBlankMessage(root)
    }

    private fun displayBlankMessage(root: View) {
        val blankMessage = root.findViewById<TextView>(R.id.recentblank)
        // The same TextView serves both an empty result and a failed load.
        blankMessage.text = getString(R.string.no_recent_profileview)
        blankMessage.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun trackRecentEvent(event: String) {
        val factory = JS.getInstance().factory
        val preferenceStore = factory.userSessionStore
        val loggedInUserInfo = preferenceStore.getUserLoginInfo()
        // When no login info is stored, the event is tracked with an empty gender.
        val gender = if (loggedInUserInfo != null) loggedInUserInfo.gender!! else ""
        val actionTracker = factory.eventTracker
        // The screen name is looked up using the profiles-fragment key from MyRecentActivities.
        actionTracker.trackEvent(ScreenNames.screenNames[MyRecentActivities.profilesFragmentName]!!, event, gender, null)
    }

}
