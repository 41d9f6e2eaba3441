package com.telmelia.android.filter

import com.telmelia.android.api.CrashReporter
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.SpinnerFieldProvider
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.filter.api.FilterSearchApi
import com.telmelia.android.filter.api.FilterSearchService
import com.telmelia.android.models.RefineClustersResultInnerArray
import com.telmelia.android.models.RefineClustersResultLabelArray
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.ui.TitleSpinner
import java.util.HashMap

/**
 * The filter screen's presenter. The categories are the result's refine clusters: "age", "height"
 * and "income" are ranges shown in the min/max pane, "online" is the online-or-all pane, and every
 * other category is a checkbox list whose options keep their selection in the cluster items
 * themselves. A locked category (or a locked cluster set) is shown under the paid-filters overlay
 * for an unpaid member; its "become a paid member" link opens the paid filters page. Applying
 * sends the search again with the selections and hands the new result back to the listing.
 *
 * The view's calls are named as the screen implements them: enableSearch opens the paid-filters
 * page, showPaidPrompt/finishActivity toggle the range pane's overlay, closeScreen/hideSpinners the
 * checkbox pane's, hideLoading/clearSelection the online pane's, showEmptyState/showNoResults show
 * the online pane with online or all chosen, showDialog/showAlert set the rupee and dollar ranges,
 * showFilterLoading/dismissDialog show and hide the progress bar, hideFilterLoading opens log-in.
 */
class SearchFilterPresenter(
    private val responseChecker: TemplateAcceptChecker,
    private val networkManager: TokenProvider,
    private val reporter: CrashReporter,
    private val userSession: UserSessionStore,
    private val eventTracker: EventTracker,
    private val searchApi: FilterSearchService,
    private val resourceResolver: StringResolver,
    private val spinnerFieldProvider: SpinnerFieldProvider
) : FilterPresenter(), FilterSearchApi.SearchCallback<TemplateCommonMetaData> {

    private var searchResult: TemplateSearchResult? = null
    private var screenType = 0
    private var screenName: String? = null
    private var clusterType = CLUSTER_ALL
    private var searchQuery: HashMap<String, String>? = null
    private var ftsEnabled = false
    private var currentCategoryId: String? = null
    /** Range selections by category id: the rupee (or single) pair and the dollar pair. */
    private val ranges = HashMap<String, Pair<String?, String?>>()
    private val dollarRanges = HashMap<String, Pair<String?, String?>>()

    private val categories: MutableList<RefineClustersResultLabelArray>
        get() = searchResult?.refineClusters?.refineLabelArrays ?: ArrayList()

    private val clustersLocked: Boolean
        get() = searchResult?.refineClusters?.isLocked == true && !userSession.isPaidMember()

    override fun showSearchResults(
        searchResult: TemplateSearchResult?,
        page: Int,
        searchType: String?,
        profilesPerPage: Int,
        params: HashMap<String, String>?,
        isPaidUser: Boolean,
        isFirstPage: Boolean
    ) {
        this.searchResult = searchResult
        this.screenType = page
        this.screenName = searchType
        this.clusterType = profilesPerPage
        this.searchQuery = params
        this.ftsEnabled = isFirstPage
    }

    override fun loadFilters() {
        val result = searchResult
        if (result == null) {
            // Opened without a result: the search the listing holds is performed again first.
            if (!networkManager.isEnabled()) {
                view.showCount(ERROR_NO_CONNECTION)
                return
            }
            view.showFilterLoading()
            searchApi.search(buildSearchParams(false), this)
            return
        }
        for (category in categories) {
            readRangeSelection(category)
        }
        view.showTitle(result.noOfResults)
        val first = categories.firstOrNull() ?: return
        selectCategory(first.id, first.isLocked)
    }

    override fun selectCategory(categoryId: String?, isLocked: Boolean) {
        val index = categories.indexOfFirst { it.id.equals(categoryId, ignoreCase = true) }
        if (index < 0) return
        val category = categories[index]
        currentCategoryId = category.id
        view.showCategories(categories, category.id, index, clustersLocked)
        val locked = (isLocked || clustersLocked) && !userSession.isPaidMember()
        when (category.id?.lowercase()) {
            ONLINE -> {
                if (clusterType == CLUSTER_ONLINE) view.showEmptyState() else view.showNoResults()
                if (locked || searchResult?.refineClusters?.isOnlineLocked == true && !userSession.isPaidMember()) {
                    view.hideLoading()
                } else {
                    view.clearSelection()
                }
            }
            AGE, HEIGHT, INCOME -> {
                showRange(category)
                if (locked) view.showPaidPrompt() else view.finishActivity()
            }
            else -> {
                val options = category.refineinnerArrays ?: ArrayList()
                view.showSubcategories(options, options.size > SEARCHABLE_OPTION_COUNT, true)
                if (locked) view.closeScreen() else view.hideSpinners()
            }
        }
    }

    /** The rupee (or the only) min/max pair of the open range category changed. */
    override fun selectSubcategory(categoryId: String?, subcategoryId: String?) {
        val id = currentCategoryId?.lowercase() ?: return
        ranges[id] = Pair(categoryId, subcategoryId)
    }

    /** The dollar min/max pair of the income category changed. */
    override fun toggleSubcategory(categoryId: String?, subcategoryId: String?) {
        val id = currentCategoryId?.lowercase() ?: return
        dollarRanges[id] = Pair(categoryId, subcategoryId)
    }

    /** Online (200) or all (100) profiles. */
    override fun setPage(page: Int) {
        clusterType = page
    }

    /** "Clear all" or "reset" of the open category. */
    override fun clearSelection() {
        val id = currentCategoryId ?: return
        val category = categories.firstOrNull { it.id.equals(id, ignoreCase = true) } ?: return
        when (id.lowercase()) {
            ONLINE -> clusterType = CLUSTER_ALL
            AGE, HEIGHT, INCOME -> {
                ranges.remove(id.lowercase())
                dollarRanges.remove(id.lowercase())
            }
            else -> category.refineinnerArrays?.forEach { item ->
                item.isSelected = ("ALL".equals(item.id, ignoreCase = true)).toString()
            }
        }
        selectCategory(category.id, category.isLocked)
    }

    /** The "become a paid member" link on a locked pane. */
    override fun resetFilters() {
        eventTracker.trackEvent("SearchFilter", "BecomePaidMember", currentCategoryId, null)
        view.enableSearch()
    }

    /** The option search box gained or lost focus. */
    override fun setPaidAccess(hasPaidAccess: Boolean) {
        if (hasPaidAccess) eventTracker.trackEvent("SearchFilter", "OptionSearch", currentCategoryId, null)
    }

    override fun applyFilters() {
        if (!networkManager.isEnabled()) {
            view.showCount(ERROR_NO_CONNECTION)
            return
        }
        eventTracker.trackEvent("SearchFilter", "Apply", screenName, null)
        view.showFilterLoading()
        searchApi.searchWithTag(buildSearchParams(true), this)
    }

    override fun onSuccess(response: TemplateCommonMetaData?, requestCode: Int, callId: Any?) {
        view.dismissDialog()
        if (responseChecker.canAcceptTemplate(response)) return
        val result = response as? TemplateSearchResult ?: return
        if (!"0".equals(result.responseStatusCode, ignoreCase = true)) {
            view.showMessage(result.responseMessage)
            return
        }
        if (requestCode == APPLY_CALL_ID) {
            view.showResultsPage(result, clusterType, true)
        } else {
            searchResult = result
            loadFilters()
        }
    }

    override fun onFailure(t: Throwable?, errorCode: Int, callId: Any?) {
        view.dismissDialog()
        reporter.logException(t)
        view.showCount(MyJsErrorMapper.instance.getErrorCode(t).coerceIn(0, ERROR_GENERIC))
    }

    private fun showRange(category: RefineClustersResultLabelArray) {
        val id = category.id!!.lowercase()
        val fields = when (id) {
            AGE -> spinnerFieldProvider.getSpinnerFields(!userSession.isFemaleUser(), userSession.isFemaleUser())
            HEIGHT -> spinnerFieldProvider.getSpinnerFieldsExtra()
            else -> spinnerFieldProvider.getSpinnerFieldsDefault()
        }
        val map = fields.mapValues { entry -> entry.value?.filterNotNull()?.toMutableList() }
        val label = category.label
        if (id == INCOME) {
            view.showSpinners(map, resourceResolver.getString(com.telmelia.android.R.string.income_in_rupees),
                label, label, resourceResolver.getString(com.telmelia.android.R.string.income_in_dollars), label, label)
        } else {
            view.showSpinners(map, null, label, label, null, null, null)
        }
        val range = ranges[id]
        view.showDialog(range?.first, range?.second)
        val dollars = dollarRanges[id]
        if (dollars != null) view.showAlert(dollars.first, dollars.second)
    }

    /** A range category arrives with its selected bounds as the min and max of its first option. */
    private fun readRangeSelection(category: RefineClustersResultLabelArray) {
        val id = category.id?.lowercase() ?: return
        if (id != AGE && id != HEIGHT && id != INCOME) return
        val bounds = category.refineinnerArrays?.firstOrNull() ?: return
        if (!bounds.min.isNullOrEmpty() || !bounds.max.isNullOrEmpty()) ranges[id] = Pair(bounds.min, bounds.max)
    }

    private fun buildSearchParams(withFilters: Boolean): Map<String, String?> {
        val params = HashMap<String, String?>()
        searchQuery?.let { params.putAll(it) }
        val result = searchResult
        if (result != null) {
            if (!result.searchId.isNullOrEmpty()) params["searchId"] = result.searchId
            if (!result.sType.isNullOrEmpty()) params["stype"] = result.sType
        }
        params["searchsrc"] = "srp1"
        if (ftsEnabled) params["clusterFreeText"] = "1"
        if (!withFilters) return params
        params["clusterApplied"] = "1"
        params["online"] = if (clusterType == CLUSTER_ONLINE) "1" else "0"
        for (category in categories) {
            val id = category.id?.lowercase() ?: continue
            if ((category.isLocked || clustersLocked) && !userSession.isPaidMember()) continue
            when (id) {
                ONLINE -> {}
                AGE, HEIGHT, INCOME -> {
                    ranges[id]?.let { (min, max) ->
                        params["l$id"] = min
                        params["h$id"] = max
                    }
                    dollarRanges[id]?.let { (min, max) ->
                        params["l${id}_dol"] = min
                        params["h${id}_dol"] = max
                    }
                }
                else -> params[id] = selectedIds(category.refineinnerArrays)
            }
        }
        return params
    }

    /** The chosen option ids, comma separated; "" when all are allowed. */
    private fun selectedIds(options: List<RefineClustersResultInnerArray>?): String {
        return options.orEmpty()
            .filter { "true".equals(it.isSelected, ignoreCase = true) && !"ALL".equals(it.id, ignoreCase = true)
                    && !"Y".equals(it.isHeading, ignoreCase = true) }
            .joinToString(",") { it.id.orEmpty() }
    }

    companion object {
        private const val AGE = "age"
        private const val HEIGHT = "height"
        private const val INCOME = "income"
        private const val ONLINE = "online"
        private const val CLUSTER_ALL = 100
        private const val CLUSTER_ONLINE = 200
        /** FilterSearchApi.searchWithTag marks the apply call with this id. */
        private const val APPLY_CALL_ID = 100
        private const val SEARCHABLE_OPTION_COUNT = 10
        private const val ERROR_NO_CONNECTION = 5
        private const val ERROR_GENERIC = 7
    }
}
