/*
 * Shows the free-text search panel: a query box, recent-search suggestions, removable result tags
 * and no-match messages, all driven by the LiveData streams of a FreeTextSearchViewModel. Typing
 * asks the view model for suggestions, submitting runs a query, and removing a tag reruns the
 * search with that tag. Results, loading state and error codes go up to the host through Listener.
 * Arguments from newInstance are read in onCreate, and onActivityCreated must build the tag
 * adapter before applyInitialQuery and the observers run, because both paths dereference it with
 * !!.
 */
package com.telmelia.android.FreeTextSearch.ui.searchfragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.telmelia.android.FreeTextSearch.ui.custom.TextSearchView
import com.telmelia.android.FreeTextSearch.ui.search.adapter.FreeTextSearchAdapter
import com.telmelia.android.FreeTextSearch.ui.search.suggestion.SearchTag
import com.telmelia.android.FreeTextSearch.ui.search.suggestion.SuggestionItem
import com.telmelia.android.FreeTextSearch.ui.search.suggestion.SuggestionTagCache
import com.telmelia.android.FreeTextSearch.ui.searchfragment.adapter.FreeTextSearchTagListAdapter
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.base.view.BaseMvvmFragment
import com.telmelia.android.base.view.SearchViewModelFactory
import com.telmelia.android.cache.PageData
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.profiledetail.model.PogDataHolder
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.searchform.SearchFormMaterialActivity

/**
 * Serves as the listener for tag removal, query text events and suggestion taps, so its adapters
 * and search view call back into this fragment.
 */
class FreeTextSearchListFragment :
    BaseMvvmFragment<FreeTextSearchViewModel>(),
    FreeTextSearchTagListAdapter.TagActionListener, SearchView.OnQueryTextListener,
    FreeTextSearchAdapter.OnItemActionListener {
    @BindView(R.id.searchView)
    lateinit var mSearchView: TextSearchView

    @BindView(R.id.txvSubTitle)
    lateinit var mTxvSubTitle: TextView
    @BindView(R.id.txvSearchResultTitle)
    lateinit var mTxvSearchResultTitle: TextView

    @BindView(R.id.txvSearchQuery)
    lateinit var mTxvSearchQuery: TextView

    @BindView(R.id.txvTrySearchAgain)
    lateinit var mTxvTrySearchAgain: TextView

    @BindView(R.id.recyclerViewSuggestion)
    lateinit var mRecyclerViewSuggestion: RecyclerView

    @BindView(R.id.recyclerView)
    lateinit var mRecyclerViewTags: RecyclerView

    @BindView(R.id.btnUseSearchForm)
    lateinit var mBtnUserSearchForm: Button

    @BindView(R.id.zeroItemView)
    lateinit var mZeroItemView: View
    /**
     * Cleared in onDetach, so every call goes through ?. and is skipped once the fragment is
     * detached.
     */
    var listener: Listener? = null
    /**
     * Result count passed in through the arguments; zero makes applyInitialQuery show the no-match
     * view at once.
     */
    private var profileListSize = 0
    lateinit var viewModelFactory: SearchViewModelFactory
    private var tagAdapter: FreeTextSearchTagListAdapter? = null
    private var suggestionAdapter: FreeTextSearchAdapter? = null
    /**
     * Snapshot of the cached tags taken in onCreate and given to the tag adapter as its first
     * list; it stays null when no arguments were passed.
     */
    private var tagItems: ArrayList<SearchTag?>? = null
    /**
     * Set in onAttach by casting the context to AppCompatActivity, so attaching to any other kind
     * of context throws; set back to null in onDetach.
     */
    private var activity: Activity? = null
    private var searchQuery = ""
    /**
     * Starts from the arguments and is then replaced by each searchIdLiveData value; searchByTag
     * receives it when a tag is removed.
     */
    var profileSearchId: String? = ""
    /**
     * Set when a suggestion row is tapped and cleared on submit, so text changes that follow a tap
     * reach fetchSuggestions with the flag set.
     */
    private var suggestionSelected = false
    private fun initSearchView() {
        mSearchView.setOnQueryTextListener(this)
    }

    private fun setSubtitle(subtitleText: String) {
        mTxvSubTitle.text = subtitleText
    }

    private fun setSearchResultTitle(stringId: Int) {
        mTxvSearchResultTitle.setText(stringId)
    }

    private fun initSuggestionAdapter() {
        suggestionAdapter = FreeTextSearchAdapter(ArrayList(), this)
        mRecyclerViewSuggestion.adapter = suggestionAdapter
    }

    private fun initTagAdapter() {
        tagAdapter = FreeTextSearchTagListAdapter(
            tagItems,
            JS.instance.factory.tokenProvider,
            JS.instance.factory.userSessionStore,
            this
        )
        setSearchResultTitle(R.string.txt_showing_results_for)
        mRecyclerViewTags.adapter = tagAdapter
    }

    private fun setViewVisibility(view: View, visibility: Int) {
        view.visibility = visibility
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed. A
     * null loading value counts as finished.
     */
    private fun observeViewModel() {
        getViewModel()!!.getLoadingState()!!.observe(viewLifecycleOwner) { loadingStarted ->
            if (loadingStarted != null && loadingStarted) {
                listener?.onLoadingStarted()
            } else {
                listener?.onLoadingFinished()
            }
        }
        getViewModel()!!.getErrorCode()!!.observe(viewLifecycleOwner) { errorCode ->
            if (errorCode != null) {
                listener?.onStateChanged(errorCode)
            }
        }
        // Each recent-searches emission shows the suggestion list again, even if a submit hid it
        // earlier.
        getViewModel()!!.recentSearchesLiveData.observe(viewLifecycleOwner) { suggestionItems ->
            setViewVisibility(mRecyclerViewSuggestion, View.VISIBLE)
            suggestionAdapter!!.setItems(suggestionItems)
        }
        getViewModel()!!.firstPageLiveData.observe(viewLifecycleOwner) { templateSearchResult -> onSearchResults(templateSearchResult) }
        getViewModel()!!.nextPageLiveData.observe(viewLifecycleOwner) { templateSearchResult ->
            //when no results are found for fts search
            showNoResults(templateSearchResult)
        }
        // The adapter contents are replaced first, then the tag row and its title are shown or
        // hidden to match.
        getViewModel()!!.tagsLiveData.observe(viewLifecycleOwner) { searchTags ->
            tagAdapter!!.updateTags(searchTags)
            updateTagsVisibility()
        }
        getViewModel()!!.searchIdLiveData.observe(viewLifecycleOwner) { searchId -> profileSearchId = searchId }
        // Each emission carries a profile id and opens the details for that profile.
        getViewModel()!!.queryLiveData.observe(viewLifecycleOwner) { pid -> openProfileDetails(pid) }
    }

    /**
     * When the previous search gave no profiles, pageNo is increased before showNoResults reads it
     * to pick a message. For example, a pageNo of 1 becomes 2 and shows the search-form variant.
     */
    private fun applyInitialQuery() {
        mSearchView.setIconifiedByDefault(false)
        mSearchView.setQuery(searchQuery, false)
        if (profileListSize == 0) {
            getViewModel()!!.pageNo++
            showNoResults(null)
        }
    }

    private fun updateTagsVisibility() {
        // The tag row and its title always share visibility: both are gone when the adapter is
        // empty, and both are visible otherwise.
        if (tagAdapter!!.getItemCount() == 0) {
            setViewVisibility(mRecyclerViewTags, View.GONE)
            setViewVisibility(mTxvSearchResultTitle, View.GONE)
        } else {
            setViewVisibility(mRecyclerViewTags, View.VISIBLE)
            setViewVisibility(mTxvSearchResultTitle, View.VISIBLE)
        }
    }

    private fun onSearchResults(templateSearchResult: TemplateSearchResult?) {
        listener?.onResultsReceived(templateSearchResult)
        setViewVisibility(mRecyclerViewSuggestion, View.GONE)
        setViewVisibility(mZeroItemView, View.GONE)
    }

    /**
     * A pageNo of 2 or more hides the query line and retry hint, puts the query in the subtitle
     * and shows the search-form button. Below 2, the query and retry hint are shown and the button
     * is hidden. Both paths show the zero-item view.
     */
    private fun showNoResults(templateSearchResult: TemplateSearchResult?) {
        listener?.onResultsReceived(templateSearchResult)
        if (getViewModel()!!.pageNo >= 2) {
            setViewVisibility(mTxvSearchQuery, View.GONE)
            setViewVisibility(mTxvTrySearchAgain, View.GONE)
            setSubtitle(getString(R.string.second_no_match_error, mSearchView.getQuery()))
            setViewVisibility(mBtnUserSearchForm, View.VISIBLE)
        } else {
            setViewVisibility(mTxvSearchQuery, View.VISIBLE)
            setViewVisibility(mTxvTrySearchAgain, View.VISIBLE)
            setViewVisibility(mBtnUserSearchForm, View.GONE)
            mTxvSearchQuery.setText(getString(R.string.search_query_params, mSearchView.getQuery()))
            setSubtitle(getString(R.string.first_no_match_error))
        }
        setViewVisibility(mZeroItemView, View.VISIBLE)
        updateTagsVisibility()
    }

    private fun openProfileDetails(pid: String) {
        val PageDataholder = PageData()
        PageDataholder.pogData = listOf(PogDataHolder(pid))
        // fromCache is true when the tapped id matches the session's own profile id, ignoring
        // case.
        PageDataholder.fromCache = pid.equals(JS.instance.factory.userSessionStore.getProfileID(), ignoreCase = true)
        ProfileDetailsActivity.start(activity!!, PageDataholder)
    }

    /**
     * Reruns the search without the removed tag, then reports the adapter's current item count to
     * the host.
     */
    override fun onTagRemoved(searchTag: SearchTag?, position: Int) {
        getViewModel()!!.searchByTag(profileSearchId, searchTag)
        listener?.onTagClicked(searchTag, tagAdapter!!.getItemCount())
        updateTagsVisibility() // update tag visibility based on adapter size
    }

    /**
     * Because submit is true, the search view passes the suggestion on to onQueryTextSubmit.
     */
    override fun onItemClick(searchItem: SuggestionItem, position: Int) {
        suggestionSelected = true
        mSearchView.setQuery(searchItem.suggestion, true)
    }

    /**
     * The order matters: applyInitialQuery can reach updateTagsVisibility, which needs the tag
     * adapter to exist already.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initTagAdapter()
        applyInitialQuery()
        initSuggestionAdapter()
        initSearchView()
        observeViewModel()
    }

    override fun createViewModel(): FreeTextSearchViewModel {
        return ViewModelProviders.of(this, viewModelFactory)[FreeTextSearchViewModel::class.java]
    }

    override val layoutId: Int
        get() = R.layout.free_text_search_list_fragment

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // Missing keys fall back to an empty query, a size of 0 and an empty search id.
            searchQuery = arguments.getString("fts_search_query", "")
            tagItems = SuggestionTagCache.getAllTagItems()//obtain all tags on creation
            profileListSize = arguments.getInt("profile_list_size", 0)
            profileSearchId = arguments.getString("key_fts_profile_Search_id", "")
        }
    }

    /**
     * When tokenProvider reports disabled, state code 5 goes to the host instead of opening the
     * search form; onRemovalBlocked sends the same code.
     */
    @OnClick(R.id.btnUseSearchForm)
    fun onClickUseSearchForm() {
        val checkerObj = JS.instance.factory.tokenProvider
        if (!checkerObj.isEnabled()) {
            listener?.onStateChanged(5)
            return
        }
        SearchFormMaterialActivity.start(activity!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        activity = null
        listener = null
    }

    /**
     * Returning false leaves the search view's own handling in place.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        getViewModel()!!.fetchSuggestions(suggestionSelected, newText)
        return false
    }

    /**
     * Hides the suggestions, runs the query, clears the suggestion flag and drops focus. Returning
     * false lets the default submit action still run.
     */
    override fun onQueryTextSubmit(newText: String): Boolean {
        setViewVisibility(mRecyclerViewSuggestion, View.GONE)
        getViewModel()!!.searchByQuery(newText)
        suggestionSelected = false
        mSearchView.clearFocus()
        return false
    }

    override fun onRemovalBlocked() {
        listener?.onStateChanged(5)
    }

    override fun onArrowClick(suggestionItem: SuggestionItem, position: Int) {
        //set the search query to be edited
        mSearchView.setQuery(suggestionItem.suggestion, false)
    }

    /**
     * Reloads the tag row from the shared cache and does nothing before the tag adapter is built.
     * A tag taken out through SuggestionTagCache.removeTagAndJoin stays gone, because that call
     * edits the cached lists.
     */
    fun resetTags() {
        tagAdapter?.run {
            updateTags(SuggestionTagCache.getAllTagItems())
            updateTagsVisibility()
        }
    }

    /**
     * Host callbacks: loading start and finish, state or error codes, results (null on the initial
     * no-match path), and tag removals with the count left in the adapter.
     */
    interface Listener {
        fun onTagClicked(searchTag: SearchTag?, remainingTags: Int)
        fun onLoadingStarted()
        fun onLoadingFinished()
        fun onStateChanged(errorType: Int)
        fun onResultsReceived(templateSearchResult: TemplateSearchResult?)
    }

    companion object {
        /**
         * Stores the query, the previous result count and the profile search id under the same
         * keys that onCreate reads back.
         */
        fun newInstance(query: String?, profileListSize: Int, profileSearchId: String?): FreeTextSearchListFragment {
            val freeTextSearchListFragment = FreeTextSearchListFragment()
            val bundle = Bundle()
            bundle.putString("fts_search_query", query)
            bundle.putInt("profile_list_size", profileListSize)
            bundle.putString("key_fts_profile_Search_id", profileSearchId)
            freeTextSearchListFragment.arguments = bundle
            return freeTextSearchListFragment
        }
    }
}
