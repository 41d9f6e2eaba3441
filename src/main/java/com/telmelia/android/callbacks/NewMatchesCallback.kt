/*
 * Fills the new-matches list on NewMatchesPhotoRequestsActivity from paged TemplateSearchResult
 * replies. Page "1" builds a fresh ViewAllResultsAdapter and ProfileListScrollListener. Any other
 * page appends to the activity's profile list and to the existing adapter. The static page and
 * has-more state on the activity are then updated for the next request. Both callbacks cast the
 * activity to NewMatchesPhotoRequestsActivity, so it must be one.
 */
package com.telmelia.android.callbacks

import android.app.Activity
import android.view.View
import android.widget.HeaderViewListAdapter
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.NewMatchesPhotoRequestsActivity
import com.telmelia.android.adapters.ViewAllResultsAdapter
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.network.JsCallback
import com.telmelia.android.utils.ErrorMessageView
import com.telmelia.android.utils.Logger2
import retrofit2.Call
import retrofit2.Response

class NewMatchesCallback : JsCallback {
    private var searchResult: TemplateSearchResult? = null
    private var activity: Activity
    private val tag = "NEWMATCHES_LISTENER"

    constructor(activity: Activity) {
            this.activity = activity
        }

    override fun onFailure(call: Call<*>?, error: Throwable?, code: Int, message: String?) {
        val activity = this.activity as NewMatchesPhotoRequestsActivity
        activity.progressBar.visibility = View.GONE
        // Builds the error view around error_message_layout in the activity and shows the second
        // error_type string.
        ErrorMessageView(this.activity, R.id.error_message_layout).showDefaultError(this.activity.resources.getStringArray(R.array.error_type)[1])
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, message: String?) {
        searchResult = response?.body() as TemplateSearchResult?
        val activity = this.activity as NewMatchesPhotoRequestsActivity
        Logger2.debug(tag, "download completed !! new matches")

        // Returns before the progress bar is hidden, so when handleTemplateStatus takes the
        // template the bar keeps its state.
        if (ActivityNavigator.handleTemplateStatus(this.activity, searchResult)) {
            return
        }

        activity.progressBar.visibility = View.GONE
        if (searchResult?.profiles != null && searchResult!!.profiles!!.size > 0) {
            Logger2.debug(tag, "New matches page No : " + searchResult?.pageIndex)

            // The page index is compared as a string, so only exactly "1" counts as the first
            // page.
            if (searchResult?.pageIndex == "1") {
                val adapter = ViewAllResultsAdapter(activity, android.R.layout.simple_list_item_1, searchResult?.profiles as ArrayList<TemplateProfile>)
                activity.profiles = searchResult?.profiles as ArrayList<TemplateProfile>?
                activity.resultsListView.adapter = adapter
                // The activity is passed both as the ProfileScrollCallback, which it must
                // implement, and as the host activity. The footer layout is the container the
                // listener clears when no page can be loaded.
                activity.resultsListView.setOnScrollListener(ProfileListScrollListener(activity, adapter, activity.footerLayout, activity))

                activity.resultsListView.visibility = View.VISIBLE
            } else {
                // Later pages rely on page "1" having run. activity.profiles must be non-null, and
                // the list adapter must be a HeaderViewListAdapter wrapping a
                // ViewAllResultsAdapter, as ListView wraps adapters when header or footer views
                // exist.
                activity.profiles!!.addAll(searchResult!!.profiles!!)
                val adapter = (activity.resultsListView.adapter as HeaderViewListAdapter).wrappedAdapter as ViewAllResultsAdapter
                activity.resultsListView.visibility = View.VISIBLE
                adapter.addProfiles(searchResult?.profiles as ArrayList<TemplateProfile>)
                adapter.notifyDataSetChanged()

            }

            // Set after either branch so the next page request knows whether to continue and from
            // which page.
            NewMatchesPhotoRequestsActivity.setHasMore(searchResult?.isNextpageAvail)
            NewMatchesPhotoRequestsActivity.setCurrentPage(searchResult?.pageIndex)
        } else {
            Logger2.debug(tag, "No Results or no more results !!! new matches ")
            // An empty or missing profile list on any page, not only the first, shows this
            // message.
            ErrorMessageView(activity, R.id.error_message_layout).showDefaultError("No Results Found")
        }
    }

    companion object {
    }
}
