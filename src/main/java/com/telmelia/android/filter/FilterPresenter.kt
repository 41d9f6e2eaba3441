/*
 * Declares the operations a filter screen's presenter must provide: loading, resetting and
 * applying filters, paging, selecting categories and subcategories, paid access, and showing
 * search results. It holds no state or logic of its own; subclasses supply all behaviour.
 */
package com.telmelia.android.filter

import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.mvp.BasePresenter
import java.util.HashMap

/**
 * Passes FilterView::class.java to BasePresenter, which ties this presenter to that view type.
 */
abstract class FilterPresenter : BasePresenter<FilterView>(FilterView::class.java) {
    abstract fun loadFilters()
    abstract fun resetFilters()
    abstract fun setPage(page: Int)
    abstract fun selectCategory(categoryId: String?, isLocked: Boolean)
    abstract fun selectSubcategory(categoryId: String?, subcategoryId: String?)
    abstract fun toggleSubcategory(categoryId: String?, subcategoryId: String?)
    abstract fun clearSelection()
    abstract fun applyFilters()
    abstract fun setPaidAccess(hasPaidAccess: Boolean)
    abstract fun showSearchResults(
        searchResult: TemplateSearchResult?,
        page: Int,
        searchType: String?,
        profilesPerPage: Int,
        params: HashMap<String, String>?,
        isPaidUser: Boolean,
        isFirstPage: Boolean
    )

}
