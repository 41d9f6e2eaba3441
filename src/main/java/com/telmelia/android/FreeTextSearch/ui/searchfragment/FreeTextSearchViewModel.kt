package com.telmelia.android.FreeTextSearch.ui.searchfragment

import androidx.lifecycle.MutableLiveData
import com.telmelia.android.FreeTextSearch.data.source.model.db.SuggestionRecentSearchEntity
import com.telmelia.android.FreeTextSearch.data.source.model.network.SuggestedRecentSearchModel
import com.telmelia.android.FreeTextSearch.ui.search.suggestion.SearchTag
import com.telmelia.android.FreeTextSearch.ui.search.suggestion.SuggestionItem
import com.telmelia.android.FreeTextSearch.ui.search.suggestion.SuggestionTagCache
import com.telmelia.android.FreeTextSearch.ui.searchfragment.tag.SearchTagModel
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.mvvm.BaseViewModel
import com.telmelia.android.network.interceptors.NoConnectivityException
import com.telmelia.android.search.repository.SearchRepository
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * ViewModel for the free-text search screen.
 *
 * Runs searches through the repository and exposes the results,
 * tags and recent searches through the observables.
 *
 */
class FreeTextSearchViewModel(
    private val mFtsSearchRepositoryManager: SearchRepository,
    private val mPreferenceManager: UserSessionStore,
    private val mAndroidUtils: AppHelper,
) : BaseViewModel() {

    /**
     * Receives a response only when its count parses to non-zero. Every other response goes to
     * nextPageLiveData (see handleSearchResult).
     */
    val firstPageLiveData: MutableLiveData<TemplateSearchResult> = MutableLiveData()
    val nextPageLiveData: MutableLiveData<TemplateSearchResult> = MutableLiveData()
    val tagsLiveData: MutableLiveData<ArrayList<SearchTag?>> = MutableLiveData()
    val searchIdLiveData: MutableLiveData<String> = MutableLiveData()
    val queryLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * A non-empty response resets this to 0, and each response whose count parses to zero adds
     * one. So two empty responses in a row leave it at 2.
     */
    var pageNo: Int = 0
    val recentSearchesLiveData: MutableLiveData<ArrayList<SuggestionItem>> = MutableLiveData()

    /**
     * Adds a gender parameter to the input map based on the user's information.
     *
     * This method checks the local user's gender and appends the opposite gender ("M" or "F")
     * to the provided parameter map under the key "gender", or "M" when no login info is stored.
     *
     * @param map The input map to which the gender parameter will be added.
     * @return The modified map with the added gender parameter.
     */
    private fun addGenderParam(map: HashMap<String, String?>): HashMap<String, String?> {
        // With no stored login the request uses "M". Otherwise a stored gender of "F", in any
        // case, sends "M", and every other value, including null, sends "F".
        val loginInfo = mPreferenceManager.getUserLoginInfo()
        if (loginInfo != null) {
            if ("F".equals(loginInfo.gender, ignoreCase = true)) {
                map.put("gender", "M")
            } else {
                map.put("gender", "F")
            }
        } else {
            map.put("gender", "M")
        }
        return map
    }

    /**
     * Builds the API parameter map for a free-text search request.
     *
     * This includes:
     * - A cleaned version of the input query (whitespace trimmed).
     * - The "type" parameter set to "FTS".
     * - The "searchsrc" parameter set to "srp1", identifying the source of the search.
     * - The gender parameter, added via [addGenderParam].
     *
     * @param text The raw input search query.
     * @return A HashMap of parameters required for the text search API call.
     */
    private fun buildTextSearchParams(text: String): HashMap<String, String?> {
        val map: HashMap<String, String?> = HashMap()
        addGenderParam(map)
        // Trims every leading and trailing char at or below ' ', control chars included. For
        // example, "  doctor\n" is sent as "doctor".
        map.put("textSearch", text.trim { it <= ' ' })
        map.put("type", "FTS")
        map.put("searchsrc", "srp1")
        return map
    }

    /**
     * Builds the API parameter map for a tag-based or deletion-based search request.
     *
     * This includes:
     * - The "searchId" from the previous search response.
     * - The "freeTextTagsRemoval" flag = 1, signaling a tag removal request.
     * - The "appCluster" parameter from the tag being removed.
     * - The "appClusterValRemoved" parameter from the tag being removed.
     * - The updated "appClusterVal" parameter (cluster string after tag removal).
     * - The gender parameter, added via [addGenderParam].
     *
     * @param searchId The searchId from the previous API response.
     * @param clusterValAfterRemoval The updated appClusterVal string after removing the tag.
     * @param tag The tag being removed, containing appCluster and appClusterValRemoved info.
     * @return A HashMap of parameters to be sent to the search API.
     */
    private fun buildTagParams(
        searchId: String?,
        clusterValAfterRemoval: String,
        tag: SearchTag?,
    ): HashMap<String, String?> {
        val map: HashMap<String, String?> = HashMap()
        addGenderParam(map)
        // A null searchId is stored as a null value under the key, not left out of the map.
        map.put("searchId", searchId)
        map.put("freeTextTagsRemoval", "1")
        map.put("appClusterVal", clusterValAfterRemoval)
        // tag must not be null. The !! throws NullPointerException here, after the earlier keys
        // are already in the map.
        map.put("appCluster", tag!!.getAppCluster())
        map.put("appClusterValRemoved", tag.getAppClusterValRemoved())
        return map
    }

    /**
     * Fetches recent search suggestions matching the provided [query] from the repository.
     *
     * Results are converted to [SuggestionItem] objects and set on [recentSearchesLiveData].
     * Errors are routed through [handleError].
     *
     * @param ftsFlag When true, no lookup is made.
     * @param query The search prefix used to filter recent queries from local storage.
     */
    fun fetchSuggestions(ftsFlag: Boolean, query: String) {
        // When ftsFlag is true nothing is fetched, and recentSearchesLiveData keeps whatever it
        // last held.
        if (ftsFlag) {
            return
        } else {
            // No schedulers are set on this chain. Because onSuccess calls setValue, the
            // repository Single must deliver on the main thread; the same holds for
            // searchTemplatesFallback.
            mFtsSearchRepositoryManager.fetchRecentSearches(query).subscribe(object : SingleObserver<List<SuggestionRecentSearchEntity>> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }


                    override fun onSuccess(list: List<SuggestionRecentSearchEntity>) {
                        val items = SuggestionTagCache.toSuggestionItems(list)
                        recentSearchesLiveData.setValue(items)
                    }


                    // Loading state is left alone because this method never set it.
                    override fun onError(e: Throwable) {
                        handleError(e)
                    }
                })
        }
    }

    /**
     * Routes the error from the network/repository call to the appropriate error state.
     *
     * Sets error code 5 for connectivity failures, or 7 for all other errors.
     *
     * @param e The [Throwable] emitted by the failed observable.
     */
    private fun handleError(e: Throwable) {
        if (e is NoConnectivityException) {
            setErrorCode(5)
        } else {
            setErrorCode(7)
        }
    }

    /**
     * Clears previously stored recent searches, then persists [recentSearchModel] locally.
     *
     * On clear success, delegates to [syncRecentSearches] to save entries.
     * On error, loading state is cleared.
     *
     * @param recentSearchModel The model containing recent search entries from the server response.
     */
    private fun saveRecentSearches(recentSearchModel: SuggestedRecentSearchModel) {
        // The clear runs first and the save only starts once the clear succeeds. So local storage
        // ends up holding the server list, not a merge with older entries.
        mFtsSearchRepositoryManager.clearRecentSearches().subscribe(object : SingleObserver<Int> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }


                override fun onSuccess(i: Int) {
                    syncRecentSearches(recentSearchModel)
                }


                // A failed clear skips the save, keeps the old entries and is not passed to
                // handleError. It only ends the loading state that loadRecentSearches started.
                override fun onError(e: Throwable) {
                    setLoadingState(false)
                }
            })
    }

    /**
     * Fetches recent text searches from the server.
     *
     * On success, delegates the model to [saveRecentSearches].
     * Errors are routed through [handleError] and loading state is reset.
     */
    private fun loadRecentSearches() {
        // Loading stays true across the whole fetch, clear and save chain. Each way out sets it
        // false: a fetch error, a clear error, a null model, or the save succeeding or failing.
        setLoadingState(true)
        // fetchSuggestedRecentSearches must not return null, or the !! throws before any
        // subscription.
        mFtsSearchRepositoryManager.fetchSuggestedRecentSearches()!!.subscribe((object : SingleObserver<SuggestedRecentSearchModel> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }


                override fun onSuccess(result: SuggestedRecentSearchModel) {
                    saveRecentSearches(result)
                }


                override fun onError(e: Throwable) {
                    handleError(e)
                    setLoadingState(false)
                }
            }))
    }

    /**
     * Routes the search result to the appropriate pagination LiveData
     * based on whether the result contains any profiles.
     *
     * If the result has results, it is posted to [firstPageLiveData] and [pageNo] is reset to 0.
     * An empty result is posted to [nextPageLiveData] and [pageNo] is incremented.
     *
     * @param result The [TemplateSearchResult] to handle.
     */
    private fun handleSearchResult(result: TemplateSearchResult) {
        // noOfResults is a string. For example, "12" goes to firstPageLiveData with pageNo set to
        // 0, and "0" goes to nextPageLiveData and adds one to pageNo.
        if (hasResults(result.noOfResults)) {
            pageNo = 0
            firstPageLiveData.setValue(result)
        } else {
            pageNo++
            nextPageLiveData.setValue(result)
        }
    }

    /**
     * Persists [model] recent search list to local storage if available.
     *
     * On success, loading state is cleared.
     * If the model or its list is null, loading state is cleared immediately without a write.
     *
     * @param model The [SuggestedRecentSearchModel] to save; may be null.
     */
    private fun syncRecentSearches(model: SuggestedRecentSearchModel?) {
        // The clear in saveRecentSearches has already succeeded by now. So a null model or list
        // leaves local recent searches empty.
        if (model == null || model.recentSearchList == null) {
            setLoadingState(false)
            return
        } else {
            mFtsSearchRepositoryManager.saveRecentSearches(
                model.recentSearchList).subscribe(object : SingleObserver<Int> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }


                    override fun onSuccess(i: Int) {
                        setLoadingState(false)
                    }


                    override fun onError(e: Throwable) {
                        setLoadingState(false)
                    }
                })
        }
    }

    /**
     * Checks whether the given result count string represents a non-zero result count.
     *
     * @param result String representation of the total profile count from the search response.
     * @return `true` if [result] parses to a non-zero count, `false` otherwise.
     */
    private fun hasResults(result: String): Boolean {
        return CommonUtils.toIntOrZero(result) != 0
    }

    /**
     * Validates [query], hands it to [queryLiveData] when [mAndroidUtils] accepts it,
     * and otherwise runs it as a free-text search against the main search API.
     *
     * After a successful response:
     * - Tags are posted to [tagsLiveData] via [SuggestionTagCache].
     * - Results are forwarded to [handleSearchResult] for pagination posting.
     * - Loading state is cleared and [loadRecentSearches] is triggered.
     * Errors are routed through [handleError].
     *
     * @param query The raw text entered by the user in the EditText.
     */
    fun searchByQuery(query: String) {
        // A whitespace-only query such as "   " returns without touching loading state or any
        // LiveData.
        if (query.trim { it <= ' ' }.isEmpty()) {
            return
        } else {
            // A query that isValidQuery accepts is only posted to queryLiveData and no request is
            // made. Only rejected queries reach the search API. postValue hands the value to
            // observers later, on the main thread.
            if (mAndroidUtils.isValidUsername(query)) {
                queryLiveData.postValue(query)
            } else {
                setLoadingState(true)
                val params = buildTextSearchParams(query)

                mFtsSearchRepositoryManager.searchTemplatesFallback(params)!!.subscribe(object : SingleObserver<TemplateSearchResult> {
                        override fun onSubscribe(d: Disposable) {
                            addDisposable(d)
                        }


                        override fun onSuccess(commonResponse: TemplateSearchResult) {
                            // The cache is replaced before getAllTagItems reads it below. Swapping
                            // these lines would post the previous search's tags.
                            @Suppress("UNCHECKED_CAST")
                    SuggestionTagCache.tagsResult = commonResponse.tagList as LinkedHashMap<String, MutableList<SearchTagModel>>?
                            handleSearchResult(commonResponse)
                            tagsLiveData.setValue(SuggestionTagCache.getAllTagItems())
                            setLoadingState(false)
                            // Loading was just cleared and loadRecentSearches sets it true again.
                            // Recent searches refresh only after a successful text search.
                            loadRecentSearches()
                        }


                        override fun onError(e: Throwable) {
                            handleError(e)
                            setLoadingState(false)
                        }
                    })
            }
        }
    }

    /**
     * Removes the given [tag] from the active cluster and re-runs the search with the updated params.
     *
     * On success:
     * - [searchIdLiveData] is updated with the new searchId.
     * - Results are forwarded to [handleSearchResult] for pagination posting.
     * Errors are routed through [handleError].
     *
     * @param currentSearchId The current searchId from the previous API response.
     * @param tag The [SearchTag] to remove; carries appCluster and appClusterValRemoved keys.
     */
    fun searchByTag(currentSearchId: String?, tag: SearchTag?) {
        // Unlike searchByQuery there is no input check here. tag must be non-null for
        // buildTagParams.
        setLoadingState(true)
        // The remaining cluster value is computed from SuggestionTagCache before the request is
        // sent.
        val params = buildTagParams(currentSearchId, SuggestionTagCache.removeTagAndJoin(tag), tag)

        // This chain sets its own schedulers: the request runs on io and the callbacks, which call
        // setValue, run on the main thread.
        mFtsSearchRepositoryManager.searchTemplates(params)!!.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<TemplateSearchResult> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }


                    override fun onSuccess(commonResponse: TemplateSearchResult) {
                        // searchId is set first, so observers of the page LiveData already see the
                        // new id. tagsLiveData is not refreshed here; only searchByQuery posts
                        // tags.
                        searchIdLiveData.setValue(commonResponse.searchId)
                        handleSearchResult(commonResponse)
                        setLoadingState(false)
                    }


                    override fun onError(e: Throwable) {
                        handleError(e)
                        setLoadingState(false)
                    }
                })
    }

    override fun onCleared() {
        super.onCleared()
    }

    companion object
}
