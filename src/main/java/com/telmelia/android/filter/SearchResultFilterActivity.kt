/*
 * Shows the search filter screen: a category list a third of the screen wide, and beside it one of
 * three panels, which are a checkbox list, a min/max range slider and an online-or-all choice.
 * Each show call makes one panel visible and hides the other two. The FilterPresenter drives the
 * screen through the FilterView callbacks, while user actions arrive as @Subscribe events on the
 * main thread and are forwarded to the presenter. onCreate binds views, registers with the
 * factory's model store, reads the intent extras and then asks the presenter to load filters. The
 * chosen result returns to the caller through setResult before the screen finishes.
 */
package com.telmelia.android.filter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.MPWelcomeWebViewActivity
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.filter.api.FilterSearchApi
import com.telmelia.android.filter.events.ApplyFiltersEvent
import com.telmelia.android.filter.events.CategoryClickEvent
import com.telmelia.android.filter.events.ClearFiltersEvent
import com.telmelia.android.filter.events.CountEvent
import com.telmelia.android.filter.events.ItemSelectEvent
import com.telmelia.android.filter.events.ResetFiltersEvent
import com.telmelia.android.filter.events.TitleValueEvent
import com.telmelia.android.filter.events.ToggleEvent
import com.telmelia.android.filter.ui.view.CheckboxListViewLayout
import com.telmelia.android.filter.ui.view.FilterActionBarView
import com.telmelia.android.filter.ui.view.MinMaxRangeLayout
import com.telmelia.android.filter.ui.view.OnlineOrAllView
import com.telmelia.android.login.launcher.LoginLauncher
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.models.RefineClustersResultInnerArray
import com.telmelia.android.models.RefineClustersResultLabelArray
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.network.JsCall
import com.telmelia.android.ui.TitleSpinner
import com.telmelia.android.utils.AppUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchResultFilterActivity : BaseActivity<FilterView, FilterPresenter>(), FilterView,
    View.OnClickListener {
    /**
     * ButterKnife.bind in setupViews fills these fields, and they stay null before it runs. Every
     * use goes through a null-safe call or a null check.
     */
    @JvmField
    @BindView(R.id.toolbar)
    var mToolbar: Toolbar? = null

    @JvmField
    @BindView(R.id.progressbar)
    var mProgressbar: ProgressBar? = null

    @JvmField
    @BindView(R.id.rl_root)
    var mRootLayout: RelativeLayout? = null

    @JvmField
    @BindView(R.id.filter_category_list)
    var mFilterCategoryView: RecyclerView? = null

    @JvmField
    @BindView(R.id.check_box_list_view_holder)
    var mCheckBoxListViewHolder: CheckboxListViewLayout? = null

    @JvmField
    @BindView(R.id.slide_seekbar)
    var mSliderView: MinMaxRangeLayout? = null

    @JvmField
    @BindView(R.id.bt_apply_filter)
    var mApplyFilter: Button? = null

    @JvmField
    @BindView(R.id.online_or_all_view_holder)
    var mOnlineOrAllViewHolder: OnlineOrAllView? = null

    /**
     * Both are created once in setupViews; showCategories only updates this existing adapter.
     */
    private var filterAdapter: FilterAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    private var filterToolbarView: FilterActionBarView? = null
    /**
     * Copied from the launching intent by readIntentExtras and passed to the presenter in a single
     * call.
     */
    private var searchResult: TemplateSearchResult? = null
    private var screenType = 0
    private var clusterType = 0
    private var searchQueryMap: HashMap<String, String>? = null
    private var isAnyPdVisited = false
    private var ftsEnabled = false
    private var gaScreenName: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter animation slides this screen up over an unchanged previous one; finish plays
        // the reverse.
        overridePendingTransition(R.anim.push_up_in, R.anim.do_nothing)
        setContentView(R.layout.activity_search_result_filter)
        setupViews()
        // Registered before the intent is read and filters are loaded, and unregistered in
        // onDestroy.
        JS.getInstance().factory.modelStore.register(this)
        readIntentExtras()
        presenter?.loadFilters()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels requests tagged SEARCH_FILTER once the screen is destroyed.
        JsCall.callManager.cancel("SEARCH_FILTER")
        JS.getInstance().factory.modelStore.unregister(this)
    }

    override fun dismissDialog() {
        mProgressbar?.visibility = View.GONE
    }

    override fun showFilterLoading() {
        mProgressbar?.visibility = View.VISIBLE
    }

    override fun showPaidPrompt() {
        mSliderView?.setOverlayVisible(true)
    }

    /**
     * Opens MPWelcomeWebViewActivity with the source tag "PaidFilters_Android".
     */
    override fun enableSearch() {
        MPWelcomeWebViewActivity.startWithSource(this, "PaidFilters_Android")
    }

    /**
     * Overlay toggles work in pairs. hideSpinners and closeScreen turn the checkbox list overlay
     * off and on, and clearSelection and hideLoading do the same for the online-or-all panel.
     */
    override fun hideSpinners() {
        mCheckBoxListViewHolder?.setOverlayVisible(false)
    }

    override fun clearSelection() {
        mOnlineOrAllViewHolder?.setOverlayVisible(false)
    }

    /**
     * showEmptyState and showNoResults differ only in the value passed to selectOnline before
     * showing that panel alone.
     */
    override fun showEmptyState() {
        mOnlineOrAllViewHolder?.selectOnline(true)
        showOnlineOrAllOnly()
    }

    override fun showNoResults() {
        mOnlineOrAllViewHolder?.selectOnline(false)
        showOnlineOrAllOnly()
    }

    override fun showCategories(
        filters: MutableList<RefineClustersResultLabelArray>?,
        selectedId: String?,
        scrollPosition: Int,
        showPaidHeader: Boolean
    ) {
        // The adapter receives the new list and selection before the scroll, so the scroll targets
        // a row that exists.
        filterAdapter?.updateFilters(filters, selectedId, showPaidHeader)
        mFilterCategoryView?.smoothScrollToPosition(scrollPosition)
    }

    /**
     * The Boolean selectedId sets whether the list's search field is visible. clearSearch wipes
     * any typed text before the panel is shown.
     */
    override fun showSubcategories(
        subcategories: MutableList<RefineClustersResultInnerArray>?,
        selectedId: Boolean,
        clearSearch: Boolean
    ) {
        mCheckBoxListViewHolder?.setClusterItems(subcategories)
        mCheckBoxListViewHolder?.setSearchVisible(selectedId)
        if (clearSearch) {
            mCheckBoxListViewHolder?.clearSearchText()
        }
        mCheckBoxListViewHolder?.visibility = View.VISIBLE
        mSliderView?.visibility = View.GONE
        mOnlineOrAllViewHolder?.visibility = View.GONE
    }

    override fun showTitle(resultCount: String?) {
        filterToolbarView?.setResultCount(resultCount)
    }

    override fun showResultsPage(
        result: TemplateSearchResult?,
        clusterType: Int,
        filterApply: Boolean
    ) {
        // Packs the result, cluster type and whether filters were applied into the result intent,
        // marks RESULT_OK and closes with the exit animation. A null result is stored as null.
        val i = Intent()
        i.putExtra(
            "key_data",
            result as java.io.Serializable?
        )
        i.putExtra("cluster_type", clusterType)
        i.putExtra("filter_apply", filterApply)
        setResult(RESULT_OK, i)
        finish()
    }

    override fun refreshList() {
        mCheckBoxListViewHolder?.clearSearchText()
    }

    override fun hideLoading() {
        mOnlineOrAllViewHolder?.setOverlayVisible(true)
    }

    /**
     * Builds the presenter from the app-wide factory's services plus two screen-local helpers,
     * TemplateAcceptChecker and FilterSearchApi, each given this activity.
     */
    override fun createPresenter(): FilterPresenter {
        val factory = JS.getInstance().factory
        return SearchFilterPresenter(
            TemplateAcceptChecker(this),
            factory.tokenProvider,
            factory.crashReporter,
            factory.userSessionStore,
            factory.eventTracker,
            FilterSearchApi(this),
            factory.stringResolver,
            factory.spinnerFieldProvider
        )
    }

    private fun setupViews() {
        // Must run first, because every later step reads the bound fields.
        ButterKnife.bind(this)
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        mToolbar?.setNavigationOnClickListener { onBackPressed() }
        // The category list is pinned to a third of the screen width before its adapter is
        // attached.
        mFilterCategoryView?.setLayoutParams(getCategoryLayoutParams())
        layoutManager = LinearLayoutManager(this)
        filterAdapter = FilterAdapter(
            ArrayList(),
            JS.getInstance().factory
        )
        mFilterCategoryView?.setAdapter(filterAdapter)
        mFilterCategoryView?.setLayoutManager(layoutManager)
        mApplyFilter?.setOnClickListener(this)
        filterToolbarView = FilterActionBarView(this)
        val actionBar = supportActionBar
        // Passing only DISPLAY_SHOW_CUSTOM replaces the whole option set. That clears the home
        // flags set above and shows FilterActionBarView in place of the title.
        actionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        actionBar?.setCustomView(filterToolbarView)
    }

    private fun getCategoryLayoutParams(): RelativeLayout.LayoutParams {
        val screenMetrics =
            AppUtils.getDisplayMetrics(this)
        // Integer division: a 1080 px wide screen gives a 360 px category column.
        return RelativeLayout.LayoutParams(screenMetrics.widthPixels / 3, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun showOnlineOrAllOnly() {
        mOnlineOrAllViewHolder?.visibility = View.VISIBLE
        mCheckBoxListViewHolder?.visibility = View.GONE
        mSliderView?.visibility = View.GONE
    }

    /**
     * A null type shows an empty Snackbar; nothing is shown while the root layout is unbound.
     */
    override fun showMessage(type: String?) {
        if (mRootLayout != null) {
            Snackbar.make(mRootLayout!!, type.orEmpty(), Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * type is used as the Snackbar duration, and the message is shown only if
     * CommonUtils.isValidString accepts it.
     */
    override fun showItem(message: String?, type: Int) {
        if (mRootLayout != null && CommonUtils.isValidString(message)) {
            Snackbar.make(mRootLayout!!, message!!, type).show()
        }
    }

    override fun finishActivity() {
        mSliderView?.setOverlayVisible(false)
    }

    override fun closeScreen() {
        mCheckBoxListViewHolder?.setOverlayVisible(true)
    }

    /**
     * count is an index into R.array.error_type, so it must lie within that array's bounds.
     */
    override fun showCount(count: Int) {
        if (mRootLayout != null) {
            Snackbar.make(
                mRootLayout!!,
                resources.getStringArray(R.array.error_type)[count],
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    override fun hideFilterLoading() {
        // Launches the login flow through LoginLauncher with both flags set to true.
        LoginLauncher.launchWithMembership(this, true, true)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Only the Apply button has this listener, so other ids are ignored.
            R.id.bt_apply_filter -> presenter?.applyFilters()
        }
    }

    override fun finish() {
        // The exit animation is set before super.finish so it is used for every close, including
        // the one from showResultsPage.
        overridePendingTransition(R.anim.do_nothing, R.anim.push_down_out)
        super.finish()
    }

    /**
     * Each handler below runs on the main thread and only forwards the event's fields, or nothing,
     * to the presenter or to onBackPressed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCategoryItemClickedEvent(event: CategoryClickEvent) {
        presenter?.selectCategory(event.categoryId, event.isLocked)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchEditTextFocusChangedEvent(event: ToggleEvent) {
        presenter?.setPaidAccess(event.isEnabled)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpinnerOneUpdated(event: TitleValueEvent) {
        presenter?.selectSubcategory(event.first, event.second)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpinnerTwoUpdated(event: ItemSelectEvent) {
        presenter?.toggleSubcategory(event.itemId, event.parentId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBecomePaidMemberClickEvent(event: ClearFiltersEvent?) {
        presenter?.resetFilters()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileSelectionCrieteriaChanged(event: CountEvent) {
        presenter?.setPage(event.count)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackPressIconClicked(event: ResetFiltersEvent?) {
        onBackPressed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearAllEvent(event: ApplyFiltersEvent?) {
        presenter?.clearSelection()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish() // Finish activity so that the animation is played.
    }

    /**
     * The slider keeps separate INR and dollar ranges; each callback updates one pair.
     */
    override fun showDialog(inrMin: String?, inrMax: String?) {
        mSliderView?.setInrValues(inrMin, inrMax)
    }

    override fun showAlert(dollarMin: String?, dollarMax: String?) {
        mSliderView?.setDollarValues(dollarMin, dollarMax)
    }

    override fun showSpinners(
        minMaxMap: Map<Int, MutableList<TitleSpinner.SpinnerFieldValue>?>?,
        selectedMinAge: String?, selectedMaxAge: String?,
        selectedMinHeightInCms: String?, selectedMaxHeightInCms: String?,
        selectedMinIncome: String?, selectedMaxIncome: String?
    ) {
        // A null map is passed on as an empty map, and the slider panel is then the only one
        // shown.
        mSliderView?.setSlidingData(
            minMaxMap.orEmpty(),
            selectedMinAge,
            selectedMaxAge,
            selectedMinHeightInCms,
            selectedMaxHeightInCms,
            selectedMinIncome,
            selectedMaxIncome
        )
        mSliderView?.visibility = View.VISIBLE
        mCheckBoxListViewHolder?.visibility = View.GONE
        mOnlineOrAllViewHolder?.visibility = View.GONE
    }

    protected fun readIntentExtras() {
        // Missing extras fall back to defaults: SCREEN_TYPE 0, cluster_type 100 and both booleans
        // false. The presenter hears about search results only when key_data is present. A
        // search_query_map extra that is not a HashMap would fail the cast with an exception.
        searchResult =
            intent.getSerializableExtra("key_data") as TemplateSearchResult?
        screenType = intent.getIntExtra("SCREEN_TYPE", 0)
        gaScreenName = intent.getStringExtra("key_ga_screen_name")
        clusterType = intent.getIntExtra("cluster_type", 100)
        searchQueryMap =
            intent.getSerializableExtra("search_query_map") as HashMap<String, String>?
        ftsEnabled = intent.getBooleanExtra("fts_enabled", false)
        isAnyPdVisited = intent.getBooleanExtra("is_any_pd_visited", false)
        if (searchResult != null) {
            presenter?.showSearchResults(
                searchResult,
                screenType,
                gaScreenName,
                clusterType,
                searchQueryMap,
                isAnyPdVisited,
                ftsEnabled
            )
        }
    }
}
