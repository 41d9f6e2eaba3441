/*
 * Drives chicklet filtering on a search result screen. When the token provider reports enabled, a
 * click on an unlocked chicklet turns loading on, sends the chicklet change to the listing service
 * in viewModelScope and logs an analytics event. Results, messages and loading state go out
 * through LiveData. The filter params must be set before the first request. A result with profiles
 * is merged back into the stored query map and its summary string.
 */
package com.telmelia.android.searchresult.binding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telmelia.android.activities.JS
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.models.ChickletsItem
import com.telmelia.android.models.SearchSummary
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.mvvm.BaseViewModel
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.core.Response
import com.telmelia.android.network.core.safeApiCallWithRetry
import com.telmelia.android.network.interceptors.NoConnectivityException
import com.telmelia.android.network.services.ListingService
import com.telmelia.android.utils.AppUtils2
import kotlinx.coroutines.launch
import java.util.Locale

class ChickletsViewModel(private val networkManager: TokenProvider, private val analyticsManager: EventTracker) : BaseViewModel() {
    /**
     * This is lateinit, so reading it before setSearchFilterParams throws
     * UninitializedPropertyAccessException, and every unlocked click reads it.
     */
    private lateinit var searchFilterParams: SearchFilterParams
    private val searchResultLiveData = MutableLiveData<TemplateSearchResult?>()
    private var searchQuery: HashMap<String, String>? = null
    private val messageLiveData = MutableLiveData<String>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    fun getSearchResults(): LiveData<TemplateSearchResult?> {
        return searchResultLiveData
    }

    /**
     * The map is kept by reference, so updateSearchQuery later writes merged keys into the
     * caller's map.
     */
    fun setSearchQuery(searchQuery: HashMap<String, String>) {
        this.searchQuery = searchQuery
    }

    fun setSearchFilterParams(searchFilterParams: SearchFilterParams) {
        this.searchFilterParams = searchFilterParams
    }

    fun getSearchFilterParams(): SearchFilterParams {
        return searchFilterParams
    }

    val messages: LiveData<String>
        get() = messageLiveData
    val loading: LiveData<Boolean>
        get() = loadingLiveData

    fun onChickletClicked(chickletsItem: ChickletsItem) {
        if (networkManager.isEnabled()) {
            // A locked chicklet only sets loading on directly and sends no request.
            ChickletsUtils.runIfLocked(chickletsItem) {
                loadingLiveData.setValue(true)
            }
            ChickletsUtils.runIfUnlocked(chickletsItem) {
                setLoadingState(true)
                fetchFilterApi(chickletsItem)
                trackChicklet(chickletsItem)
            }
        } else {
            // With the provider disabled, the no-connectivity error code is raised and no request
            // is sent.
            setErrorCode(MyJsErrorMapper.instance.getErrorCode(NoConnectivityException()))
        }
    }


    /**
     * Sends one summary event when the list is non-empty, then one event per labelled item, each
     * tagged with the user's gender.
     */
    fun trackRenderedChicklets(chickletsItem: ArrayList<ChickletsItem>) {
        if (chickletsItem.size > 0) analyticsManager.trackEvent("Chicklets_Search_Render", "Chicklets_Search_Render", gender, null)
        for (item in chickletsItem) {
            item!!.label?.let { analyticsManager.trackEvent(it, "Chicklets_Rendered", gender, null) }
        }
    }

    /**
     * Gives the logged-in user's gender, empty when it is unknown, or a fixed label when nobody is
     * logged in.
     */
    private val gender: String
        private get() {
            val user = JS.getInstance().getFactory().userSessionStore.getUserLoginInfo()
            return if (user != null) user.gender.orEmpty() else "Uregistered"
        }

    /**
     * Merges the summary's query entries into the stored query, lowercasing keys with an English
     * locale and skipping null values, then rebuilds the summary string. Stored {city=x} plus
     * entry (Age, 30) gives {city=x, age=30} and a string such as city=x&age=30, with pair order
     * set by the HashMap. Nothing happens when the summary, its map or the stored query is null.
     */
    private fun updateSearchQuery(summary: SearchSummary?) {
        summary?.let {
            val queryMap = it.searchQueryMap
            val query = searchQuery
            if (queryMap != null && query != null) {
                var i = 0
                val len = queryMap.size
                while (i < len) {
                    if (queryMap[i].value != null) query.put(queryMap[i].key!!.lowercase(Locale.ENGLISH), queryMap[i].value!!)
                    i++
                }
                val squery = StringBuffer()
                for (key in query.keys) {
                    squery.append(key).append("=").append(query[key]).append("&")
                }
                summary.searchQuery = squery.substring(0, trailingIndex(squery))
            }
        }
    }

    private fun fetchFilterApi(item: ChickletsItem) {
        viewModelScope.launch {
            val listingService = createListingService()
            // The request map is built inside the retried block from the current filter params and
            // the chicklet's already toggled state.
            val response: Response<TemplateSearchResult> = safeApiCallWithRetry { listingService.getSearchChickletResult(buildRequestMap(getSearchFilterParams(), item)) }
            when (response) {
                is Response.Success -> {
                    response.get()?.let { result ->
                        ChickletsUtils.onHasProfiles(result) {
                            try {
                                updateSearchQuery(result.searchSummary)
                                searchResultLiveData.value = response.get()
                                setLoadingState(false)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }.run {
                            ChickletsUtils.runIfFalse(this) {
                                setLoadingState(false)
                                item.isClickSelected = false
                                messageLiveData.value = "No Result Found. Please try another option"
                            }
                        }
                    }
                }
                is Response.Failure -> {
                    setErrorCode(MyJsErrorMapper.instance.getErrorCode(response.error))
                }
                is Response.ProgressRetrying -> {}
            }
        }
    }

    /**
     * The event name comes from the already toggled state: Chicklets_Selected after a select,
     * Chicklets_Deselected after a deselect. Items without a label are not tracked.
     */
    private fun trackChicklet(item: ChickletsItem) {
        val name = if (item.isClickSelected) "Chicklets_Selected" else "Chicklets_Deselected"
        val event = name.replace(Regex("& "), "")
        val label = item.label
        if (label != null) {
            analyticsManager.trackEvent(label, event, gender, null)
        }
    }

    /**
     * searchId comes from sortBy only when it is set. chicletAction is apply for a now-selected
     * chicklet and remove otherwise. AppUtils2 then adds the search type entries to the same map.
     */
    private fun buildRequestMap(filterParams: SearchFilterParams, item: ChickletsItem): Map<String, String> {
        val map: MutableMap<String, String> = HashMap()
        val searchId = filterParams.sortBy
        if (searchId != null) map["searchId"] = searchId
        map["searchsrc"] = "srp1"
        map["chicletId"] = "" + item.id
        map["chicletAction"] = if (item.isClickSelected) "apply" else "remove"
        AppUtils2.addSearchTypeParams(filterParams.searchText, filterParams.pageNumber, filterParams.filtered, map)
        return map
    }

    // End index that drops the trailing '&' of the built query
    private fun trailingIndex(squery: StringBuffer): Int {
        // An empty buffer gives 0, so the summary string becomes empty instead of using a negative
        // end index.
        return if (squery.length > 0) squery.length - 1 else 0
    }

    private fun createListingService(): ListingService = JsServiceFactory.getInstance().getService(ListingService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
}
