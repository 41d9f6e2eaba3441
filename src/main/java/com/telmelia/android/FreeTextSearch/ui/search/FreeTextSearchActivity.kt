/*
 * Hosts the free-text search screen, where the view model's LiveData streams drive the UI. Typed
 * text goes to the view model for suggestions, and submitted text goes to it for a search.
 * Suggestions fill the list, a template result opens the search result screen and a profile id
 * opens the profile details; both of those paths finish this activity. The suggestionSelected flag
 * lets the view model tell a picked suggestion from typed text.
 */
package com.telmelia.android.FreeTextSearch.ui.search

import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.FreeTextSearch.ui.custom.TextSearchView
import com.telmelia.android.FreeTextSearch.ui.search.adapter.FreeTextSearchAdapter
import com.telmelia.android.FreeTextSearch.ui.search.suggestion.SuggestionItem
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.base.view.BaseMvvmActivity
import com.telmelia.android.base.view.SearchViewModelFactory
import com.telmelia.android.cache.PageData
import com.telmelia.android.animation.PageTransition
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.profiledetail.model.PogDataHolder
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.searchresult.SearchResultActivity

class FreeTextSearchActivity : BaseMvvmActivity<FreeTextSearchViewModel>(), FreeTextSearchAdapter.OnItemActionListener, SearchView.OnQueryTextListener
{

  // Must be assigned before createViewModel runs; being lateinit, reading it earlier throws.
  lateinit var viewModelFactory: SearchViewModelFactory

  private var viewModel: FreeTextSearchViewModel? = null
  private var searchResultAdapter: FreeTextSearchAdapter? = null
  // Set true when a suggestion is tapped and reset after each submit; passed to the view model
  // with every text change.
  private var suggestionSelected = false

  @JvmField
  @BindView(R.id.root_view)
  var mRootView: RelativeLayout? = null

  @JvmField
  @BindView(R.id.progress_view)
  var mProgressView: View? = null

  @JvmField
  @BindView(R.id.search_view)
  var mSearchView: TextSearchView? = null

  @JvmField
  @BindView(R.id.recycler_view)
  var mRecyclerView: RecyclerView? = null

  @JvmField
  @BindView(R.id.txv_search_result_title)
  var mTxvSearchResultTitle: TextView? = null

  override fun getLayoutId(): Int
  {
    return R.layout.activity_free_text_search
  }

  override fun createViewModel(): FreeTextSearchViewModel
  {
    viewModel = ViewModelProviders.of(this, viewModelFactory).get(FreeTextSearchViewModel::class.java)
    return viewModel as FreeTextSearchViewModel
  }

  // The adapter and views are set up before the observers that feed them, and the query listener
  // is attached before the view is expanded.
  override fun setupViews()
  {
    setupToolbar()
    setupRecycler()
    setupSearchView()
    observeViewModel()
    setSearchViewExpanded()
  }

  private fun setupToolbar()
  {
    setTitle(R.string.fts_keyword_search)
    val supportActionBar = supportActionBar
    if (supportActionBar != null)
    {
      supportActionBar.setHomeAsUpIndicator(R.drawable.ic_cross)
      supportActionBar.setDisplayHomeAsUpEnabled(true)
      supportActionBar.setHomeButtonEnabled(true)
    }
  }

  private fun setupRecycler()
  {
    searchResultAdapter = FreeTextSearchAdapter(ArrayList(), this)
    showDefaultHint()
    mRecyclerView!!.setAdapter(searchResultAdapter)
  }

  private fun showDefaultHint()
  {
    mTxvSearchResultTitle!!.setText(R.string.default_search_hint)
    setViewVisibility(mTxvSearchResultTitle, View.VISIBLE)
  }

  private fun setupSearchView()
  {
    mSearchView!!.setOnQueryTextListener(this)
  }

  private fun setSearchViewExpanded()
  {
    mSearchView!!.setIconifiedByDefault(false)
    mSearchView!!.setIconified(false)
  }

  private fun observeViewModel()
  {
    // The error code is used as an index into the error_type string array; a null code or a
    // missing root view shows nothing.
    viewModel!!.getErrorCode()!!.observe(this, Observer<Int> { errorCode ->
      val errorMessages = resources.getStringArray(R.array.error_type)
      if (mRootView != null && errorCode != null)
      {
        Snackbar.make(mRootView!!, errorMessages[errorCode], Snackbar.LENGTH_LONG)
            .show()
      }
    })

    viewModel!!.getLoadingState()!!.observe(this,
        Observer<Boolean> { isLoading -> showLoading(isLoading) })

    viewModel!!.getRecentSearches().observe(this, {
      // Whenever recent searches change, suggestions are requested again for an empty query, as if
      // the field had been cleared.
      onQueryTextChange("")
    })

    viewModel!!.suggestions.observe(this, {
      setViewVisibility(mTxvSearchResultTitle, View.VISIBLE)
      setViewVisibility(mRecyclerView, View.VISIBLE)
      val adapter = searchResultAdapter!!
      // Each emission replaces the whole list rather than appending to it.
      adapter.setItems(it)
    })

    viewModel!!.templateResult.observe(this, { openSearchResults(it) })

    // The value emitted here is treated as a profile id.
    viewModel!!.searchQuery.observe(this, { openProfileDetails(it) })


  }

  override fun onItemClick(items: SuggestionItem, position: Int)
  {
    suggestionSelected = true
    // Submitting through setQuery changes the text first, so the view model gets that change with
    // the flag still true; onQueryTextSubmit then clears it.
    mSearchView!!.setQuery(items.suggestion, true)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean
  {
    // The home button shows a cross icon and acts like back.
    if (item.getItemId() == android.R.id.home)
    {
      onBackPressed()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onQueryTextChange(newText: String): Boolean
  {
    viewModel!!.fetchSuggestionResults(suggestionSelected, newText)
    // Returning false leaves the SearchView's default handling in place for both text callbacks.
    return false
  }

  override fun onQueryTextSubmit(newText: String): Boolean
  {
    viewModel!!.search(newText)
    suggestionSelected = false
    // Clearing focus hides the keyboard once a search starts.
    mSearchView!!.clearFocus()
    return false
  }

  override fun onArrowClick(items: SuggestionItem, position: Int)
  {
    // Fills the field without submitting, so the user can refine the suggestion; the text change
    // still requests new suggestions.
    mSearchView!!.setQuery(items.suggestion, false)
  }

  private fun showLoading(show: Boolean)
  {
    // Touches are blocked while the progress view is shown
    if (show)
    {
      window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
      setViewVisibility(mProgressView, View.VISIBLE)
    }
    else
    {
      // Each show call must be matched by a hide call, or the window keeps ignoring touches.
      window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
      setViewVisibility(mProgressView, View.GONE)
    }
  }

  private fun openProfileDetails(profileId:String)
  {
    val data = PageData()

    val pogDataHolder = PogDataHolder(profileId)
    data.pogData = arrayListOf(pogDataHolder)
    // Counts as cached only when the id is the signed-in user's own, compared without case; for
    // example, "ab12" against "AB12" gives true.
    data.fromCache = profileId.equals(JS.getInstance().factory.userSessionStore.getProfileID(), ignoreCase = true)

    ProfileDetailsActivity.start(this, data)
    PageTransition.overrideTransition(this, "next")
    this.finish()
  }

  private fun openSearchResults(searchResult: TemplateSearchResult)
  {
    // The query is read from the view when the result arrives, not stored at submit time.
    val searchQuery = mSearchView!!.query.toString()
    val intent = Intent(this@FreeTextSearchActivity, SearchResultActivity::class.java)
    intent.putExtra("key_data", searchResult)
    intent.putExtra("key_ga_screen_name", FreeTextSearchActivity::class.java.simpleName)
    intent.putExtra("key_fts_search", true)
    intent.putExtra("fts_search_query", searchQuery)
    intent.putExtra("key_save_recent_search_from", true)
    intent.putExtra("key_show_save_search", true)
    intent.putExtra("key_ham_or_back", true)
    startActivity(intent)
    PageTransition.overrideTransition(this@FreeTextSearchActivity, "next")
    finish()
  }

  private fun setViewVisibility(view: View?, visibility: Int)
  {
    // The view is asserted non-null, so passing an unbound view throws.
    view!!.setVisibility(visibility)
  }
}
