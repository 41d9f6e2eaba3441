/*
 * Backs a free-text search screen by loading suggested recent searches, matching typed text
 * against stored recent searches, and running template searches, with results published through
 * LiveData. Each repository call returns a Single, and each subscription is handed to the base
 * class through addDisposable. Suggested recent searches pass through a chain: fetchSuggestions
 * fetches them, cacheSuggestions clears the stored list, saveRecentSearches stores the new list,
 * and updateRecentSearches publishes it. The loading flag that is set at the start of that chain
 * is cleared on every exit from it. Failures are turned into numeric error codes by
 * onSearchFailed.
 */
package com.telmelia.android.FreeTextSearch.ui.search

import androidx.lifecycle.MutableLiveData
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import com.telmelia.android.FreeTextSearch.data.source.model.db.SuggestionRecentSearchEntity
import com.telmelia.android.FreeTextSearch.data.source.model.network.SuggestedRecentSearchModel
import com.telmelia.android.FreeTextSearch.ui.search.suggestion.SuggestionItem
import com.telmelia.android.FreeTextSearch.ui.search.suggestion.SuggestionTagCache
import com.telmelia.android.FreeTextSearch.ui.searchfragment.tag.SearchTagModel
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.mvvm.BaseViewModel
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.network.interceptors.NoConnectivityException
import com.telmelia.android.search.repository.SearchRepository
import com.telmelia.android.utils.Logger2

class FreeTextSearchViewModel(
    private val mFtsSearchRepositoryManager: SearchRepository,
    private val mPreferenceManager: UserSessionStore,
    private val mAndroidUtils: AppHelper
) : BaseViewModel() {

    /**
     * Filled with the stored recent searches that match the typed query, converted to
     * SuggestionItem through SuggestionTagCache.
     */
    val suggestions = MutableLiveData<ArrayList<SuggestionItem>>()
    val templateResult = MutableLiveData<TemplateSearchResult>()
    /**
     * Private, so outside code reads it only through getRecentSearches, which starts the fetch
     * chain while it is empty.
     */
    private val recentSearches = MutableLiveData<List<SuggestionRecentSearchEntity>>()
    /**
     * Set only when search finds that the query passes the username check, and in that case no
     * template search runs.
     */
    val searchQuery: MutableLiveData<String> = MutableLiveData()
    override fun onCleared() {
        super.onCleared()

    }
    /**
     * Returns the live data at once and, if it holds null or an empty list, starts
     * fetchSuggestions so observers get the list later. Every call made while it is still empty
     * starts another fetch, including calls made while a fetch is already running.
     */
    fun getRecentSearches(): MutableLiveData<List<SuggestionRecentSearchEntity>> {
        if (recentSearches.value == null || recentSearches.value.isNullOrEmpty()
        ) {
            Logger2.log("TAG","getSuggestionResult")
            fetchSuggestions()
        }
        return recentSearches
    }

    /**
     * Does nothing while isBusy is true. Otherwise it replaces suggestions with the stored recent
     * searches that match query, and it separately starts the fetch chain if recent searches were
     * never loaded.
     */
    fun fetchSuggestionResults(isBusy: Boolean, query: String) {
        if (isBusy) return

        mFtsSearchRepositoryManager.fetchRecentSearches(query)
            .subscribe(object : SingleObserver<List<SuggestionRecentSearchEntity>> {
                override fun onSubscribe(d: Disposable) =
                    this@FreeTextSearchViewModel.addDisposable(d)

                override fun onSuccess(list: List<SuggestionRecentSearchEntity>) {
                    suggestions.value = SuggestionTagCache.toSuggestionItems(list)
                }

                override fun onError(e: Throwable) =
                    this@FreeTextSearchViewModel.onSearchFailed(e)
            })
        // Only null is checked here, so an empty list that was already published does not trigger
        // a fetch, unlike in getRecentSearches.
        if(recentSearches.value==null){
            fetchSuggestions()
        }
    }

    // region Suggestion Fetch
    private fun fetchSuggestions() {
        // Turns loading on for the whole chain; only the error branch below turns it off directly,
        // and the later steps handle the other exits. The !! throws immediately, before any
        // subscription, if the repository returns null.
        setLoadingState(true)
        mFtsSearchRepositoryManager.fetchSuggestedRecentSearches()!!
            .subscribe(object : SingleObserver<SuggestedRecentSearchModel> {
                override fun onSubscribe(d: Disposable) =
                    this@FreeTextSearchViewModel.addDisposable(d)

                override fun onSuccess(result: SuggestedRecentSearchModel) {
                    this@FreeTextSearchViewModel.cacheSuggestions(result)
                }

                override fun onError(e: Throwable) {
                    this@FreeTextSearchViewModel.onSearchFailed(e)
                    setLoadingState(false)
                }
            })
    }

    // endregion
    // region Cache Management
    private fun cacheSuggestions(result: SuggestedRecentSearchModel) {
        // Saving starts only after the clear succeeds; if the clear fails, loading ends and
        // nothing is saved or published.
        mFtsSearchRepositoryManager.clearRecentSearches()
            .subscribe(object : SingleObserver<Int> {
                override fun onSubscribe(d: Disposable) =
                    this@FreeTextSearchViewModel.addDisposable(d)

                override fun onSuccess(rows: Int) {
                    this@FreeTextSearchViewModel.saveRecentSearches(result)
                }

                override fun onError(e: Throwable) {
                    setLoadingState(false)
                }
            })
    }

    // endregion
    // region Save Operations
    private fun saveRecentSearches(result: SuggestedRecentSearchModel?) {
        // A null result or a null list ends the chain here with loading turned off and
        // recentSearches left unchanged.
        val recentList = result?.recentSearchList ?: run {
            setLoadingState(false)
            return
        }

        mFtsSearchRepositoryManager.saveRecentSearches(recentList)
            .subscribe(object : SingleObserver<Int> {
                override fun onSubscribe(d: Disposable) =
                    this@FreeTextSearchViewModel.addDisposable(d)

                override fun onSuccess(rows: Int) {
                    this@FreeTextSearchViewModel.updateRecentSearches(result)
                    setLoadingState(false)
                }

                override fun onError(e: Throwable) {
                    // The fetched list is published even when saving it fails.
                    this@FreeTextSearchViewModel.updateRecentSearches(result)
                    setLoadingState(false)
                }
            })
    }

    // endregion
    // region Search Operations
    fun search(query: String) {
        // A query that is empty, or made only of characters at or below space, is dropped without
        // any state change or loading.
        if (query.trim { it <= ' ' }.isEmpty()) return

        // A query that AppHelper accepts as a username is posted to searchQuery, and the template
        // search is skipped.
        if (mAndroidUtils.isValidUsername(query)) {
            searchQuery.postValue(query)
            return
        }

        setLoadingState(true)
        val searchParams = buildSearchParams(query)

        // The !! throws immediately if the repository returns null.
        mFtsSearchRepositoryManager.searchTemplatesFallback(searchParams)!!
            .subscribe(object : SingleObserver<TemplateSearchResult> {
                override fun onSubscribe(d: Disposable) =
                    this@FreeTextSearchViewModel.addDisposable(d)

                override fun onSuccess(commonResponse: TemplateSearchResult) {
                    // The response's tag map is stored in the shared SuggestionTagCache before
                    // templateResult is set, so the cache is already updated when observers of
                    // templateResult run.
                    @Suppress("UNCHECKED_CAST")
                    SuggestionTagCache.tagsResult = commonResponse.tagList as LinkedHashMap<String, MutableList<SearchTagModel>>?
                    templateResult.value = commonResponse
                    setLoadingState(false)
                }

                override fun onError(e: Throwable) {
                    this@FreeTextSearchViewModel.onSearchFailed(e)
                    setLoadingState(false)
                }
            })
    }

    // endregion
    // region Helper Methods
    private fun buildSearchParams(query: String): HashMap<String, String> {
        // The gender sent is the opposite of the stored one, and M is sent when there is no login
        // info: a stored "f" gives gender=M, any other stored value gives F. A query such as "
        // rings " is sent as textSearch=rings.
        return hashMapOf<String, String>().apply {
            val userLoginInfo = mPreferenceManager.getUserLoginInfo()
            if (userLoginInfo != null) {
                if ("F".equals(userLoginInfo.gender, ignoreCase = true)) {
                    put("gender", "M")
                } else {
                    put("gender", "F")
                }
            } else {
                put("gender", "M")
            }
            put("type", "FTS")
            put("textSearch", query.trim { it <= ' ' })
            put("searchsrc", "srp1")
        }
    }

    /**
     * NoConnectivityException becomes error code 5; every other throwable becomes 7.
     */
    private fun onSearchFailed(error: Throwable) {
        when (error) {
            is NoConnectivityException -> {
                this@FreeTextSearchViewModel.setErrorCode(5)
            }
            else -> {
                this@FreeTextSearchViewModel.setErrorCode(7)
            }
        }
    }

    private fun updateRecentSearches(result: SuggestedRecentSearchModel?) {
        // A null result leaves the current value in place.
        result?.let { recentSearches.value = it.recentSearchList }
    }
    //endregion
}
