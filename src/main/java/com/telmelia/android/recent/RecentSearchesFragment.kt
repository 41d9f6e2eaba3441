/*
 * Fragment that lists saved recent searches and, when one is tapped, runs it again as a network
 * search that opens the search result screen. onCreateView asks the recent history store for
 * searches: success binds a RecentSearchesAdapter that calls back into this fragment, and failure
 * shows a blank state. onSearchItemClick checks connectivity, shows a progress dialog, rebuilds
 * query parameters from the tapped row's tag, logs the click and enqueues the call with this
 * fragment as its JsCallback. onResponse and onFailure dismiss the dialog, then either start
 * SearchResultActivity or show a snackbar. mActivity from onAttach and rootLayout from
 * onCreateView must both be set before clicks or callbacks arrive.
 */
package com.telmelia.android.recent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.FacebookSdk
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.JS
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.RecentSearchesModel
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ListingService
import com.telmelia.android.searchresult.SearchResultActivity
import com.telmelia.android.animation.PageTransition
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2
import retrofit2.Call
import retrofit2.Response

class RecentSearchesFragment : Fragment(), JsCallback {

    private var rootLayout: RelativeLayout? = null
    /**
     * Assigned in onAttach and used for the network call and the result intent; reading it before
     * attachment throws.
     */
    private lateinit var mActivity: Activity

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        // The cast throws if the fragment is attached to a context that is not an Activity.
        mActivity = activity as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied.
        val recentViewedProfileView = inflater.inflate(R.layout.fragment_recent_common, null)
        val recyclerView: RecyclerView=recentViewedProfileView.findViewById(R.id.recyclerView)
        rootLayout=recentViewedProfileView.findViewById<View>(R.id.rl_root_view) as RelativeLayout
        // The view is returned right away; rows or the blank state are filled in later through
        // this listener.
        JS.getInstance().factory.recentHistoryStore.getRecentSearches(object : OnDbOperationCompletionListener<List<RecentSearchesModel>> {
            override fun onDbOperationSuccess(operationId: String, recentSearches: List<RecentSearchesModel>) {
                bindRecentList(recentViewedProfileView, recyclerView, recentSearches)
            }

            override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
                showBlankState(recentViewedProfileView)
            }
        })
        return recentViewedProfileView
    }


    private fun showBlankState(recentViewedProfileView: View) {
        recentViewedProfileView.findViewById<View>(R.id.recentblank).visibility = View.VISIBLE
    }

    /**
     * Null and empty lists both show the blank view. An empty list still gets an adapter, which
     * shows zero rows.
     */
    private fun bindRecentList(recentViewedProfileView: View, recyclerView: RecyclerView,recentList: List<RecentSearchesModel>?) {
        if (recentList == null) {
            recentViewedProfileView.findViewById<View>(R.id.recentblank).visibility = View.VISIBLE
        } else {
            if (recentList.isEmpty()) {
                recentViewedProfileView.findViewById<View>(R.id.recentblank).visibility = View.VISIBLE
            }
            recyclerView.adapter=RecentSearchesAdapter(recentList,this)
            recyclerView.layoutManager = LinearLayoutManager(activity)
        }
    }



    private fun logSearchClick(clickType: String) {
        val userLoginInfo = JS.getInstance().factory.userSessionStore.getUserLoginInfo()
        // Uses an empty gender when nobody is logged in. If login info exists but its gender is
        // null, the !! throws.
        val gender = if (userLoginInfo != null) userLoginInfo.gender!! else ""

        // The screen name lookup is cast to String, which throws if the map has no entry for the
        // fragment's name.
        JS.getInstance().factory.eventTracker.trackEvent(
                ScreenNames.screenNames[MyRecentActivities.searchesFragmentName] as String,
                clickType,
                gender,
                null
        )
    }

    fun onSearchItemClick(v: View, position: Int) {
        try {
            val textView = v.findViewById<View>(R.id.tv_search_value) as TextView
            // When offline, shows a snackbar before any dialog appears and sends no request.
            if (!AppUtils.isNetworkAvailable(FacebookSdk.getApplicationContext())) {
                showSnackbar(getErrorMessage(4))
                return
            }
            JsProgressDialog.showDialog(activity!!,v.context.getString(R.string.loading_msg))
            val queryParamMap = mutableMapOf<String, String>()
            if (textView.tag == null)
                return
            // The tag holds the saved search as a query string
            val searchQuery = textView.tag.toString()
            // Splits each pair at its first "=", so "age=25&city=a=b" gives age to 25 and city to
            // "a=b". A repeated name keeps its last value. A pair without "=" makes substring
            // throw, and the catch below handles it.
            val splittedQueryParams = searchQuery.split("&").toTypedArray()
            for (splittedParam in splittedQueryParams) {
                val endIndex = splittedParam.indexOf("=")
                val paramName = splittedParam.substring(0, endIndex)
                val paramValue = splittedParam.substring(endIndex + 1)
                queryParamMap[paramName] = paramValue
            }
            // Set after the loop, so these two override any parameters with the same names from
            // the saved query.
            queryParamMap["searchBasedParam"] = "recent_activity"
            queryParamMap["searchsrc"] = "srp1"

            val clickType: String
            // Positions are zero-based but logged from one, so position 0 logs "Click Search 1". A
            // negative position skips logging but still searches.
            if (position >= 0) {
                clickType = "Click Search " + (position + 1)
                logSearchClick(clickType)
            }
            val listingService = JsServiceFactory.getInstance().getService(ListingService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
            AppUtils2.removeNullValuesStrict(queryParamMap)
            val searchCall = listingService.getSearchPerform(queryParamMap)
            // The result arrives in onResponse or onFailure on this fragment.
            JsCall(searchCall, mActivity).enqueue(this)
        } catch (ex: Exception) {
            JS.getInstance().factory.crashReporter.logException(ex)
            if (JsProgressDialog.isDialogShowing) {
                JsProgressDialog.dismissDialog()
            }
        }

    }

    private fun getErrorMessage(causeType: Int): String {
        // causeType indexes the error_type string array, and an index outside it throws.
        return resources.getStringArray(R.array.error_type)[causeType]
    }
    private fun showSnackbar(errorMessage: String?) {
        // Needs rootLayout from onCreateView. A null message falls back to the fixed text.
        Snackbar.make(rootLayout!!, errorMessage ?: "Something went wrong", Snackbar.LENGTH_LONG).show()
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, id: Int, myData: String?) {
        try {
            if (JsProgressDialog.isDialogShowing) {
                JsProgressDialog.dismissDialog()
            }

            // Returns without further handling when handleTemplateStatus reports true.
            if (ActivityNavigator.handleTemplateStatus(mActivity,response?.body() as TemplateCommonMetaData?)) return
            val baseTemplate = response?.body() as TemplateCommonMetaData

            // Only status "0" goes on to navigation. The body is then cast to
            // TemplateSearchResult, and a different body type throws into the catch below.
            if ("0".equals(baseTemplate.responseStatusCode, ignoreCase = true)) {
                val searchResult = response?.body() as TemplateSearchResult
                val searchSummary = searchResult.searchSummary
                // Stores the query string of the request that was actually sent, including the two
                // added parameters, in the summary passed to the result screen.
                searchSummary?.searchQuery = call!!.request().url.query
                // Navigation happens only if profiles is non-null or featuredProfiles is
                // non-empty. When profiles is null and featuredProfiles is null or empty, this
                // returns silently.
                if (searchResult.profiles == null && (searchResult.featuredProfiles?.isEmpty() ?: return)) {
                    return
                }

                // Flag extras ask the result screen to offer saving the search and to mark it as
                // coming from recent searches; 8 is passed as the screen type.
                val i = Intent(mActivity, SearchResultActivity::class.java)
                i.putExtra("key_data", searchResult)
                i.putExtra("key_show_save_search", true)
                i.putExtra("key_save_recent_search_from", true)
                i.putExtra("SCREEN_TYPE", 8)
                startActivity(i)
                PageTransition.overrideTransition(mActivity, "next")
            } else {
                // A non-zero status shows the server's message, or the fallback text when it is
                // null.
                val errMsg = baseTemplate.responseMessage
                showSnackbar(errMsg)

            }
        } catch (e: Exception) {
            // Errors here are only printed; the user sees no message.
            e.printStackTrace()
        }

    }

    override fun onFailure(call: Call<*>?, t: Throwable?, id: Int, myData: String?) {
        try {

            if (JsProgressDialog.isDialogShowing) {
                JsProgressDialog.dismissDialog()
            }
            // MyJsErrorMapper turns the throwable into an index into the same error_type array
            // used by getErrorMessage.
            showSnackbar(getErrorMessage(MyJsErrorMapper.instance.getErrorCode(t)))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {

        fun newInstance(): RecentSearchesFragment {
            return RecentSearchesFragment()
        }
    }
}
