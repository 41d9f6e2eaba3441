/*
 * Lists everything a filter screen can be told to show or do by its presenter. This covers loading
 * indicators, dialogs and alerts, counts, spinners, category and subcategory lists, the paid
 * prompt, result pages, and closing the screen.
 */
package com.telmelia.android.filter

import com.telmelia.android.models.RefineClustersResultInnerArray
import com.telmelia.android.models.RefineClustersResultLabelArray
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.ui.TitleSpinner

interface FilterView : MvpView {
    fun showEmptyState()
    fun showDialog(title: String?, message: String?)
    fun showItem(id: String?, position: Int)
    fun showCount(count: Int)
    fun showFilterLoading()
    fun hideFilterLoading()
    fun enableSearch()
    fun refreshList()
    fun showNoResults()
    fun hideLoading()
    fun closeScreen()
    fun finishActivity()
    fun showTitle(title: String?)
    fun showMessage(message: String?)
    fun dismissDialog()
    /**
     * Each Int key maps to a list of spinner values, and any list may be null. The six strings are
     * passed alongside the map.
     */
    fun showSpinners(
        items: Map<Int, MutableList<TitleSpinner.SpinnerFieldValue>?>?,
        caste: String?,
        religion: String?,
        mTongue: String?,
        occupation: String?,
        country: String?,
        education: String?
    )
    fun hideSpinners()
    fun clearSelection()

    fun showSubcategories(
        subcategories: MutableList<RefineClustersResultInnerArray>?,
        hasHeading: Boolean,
        showPaidInfo: Boolean
    )

    /**
     * selectedCategoryId and showPaidHeader have the same meaning as in
     * FilterAdapter.updateFilters, which applies them when drawing the category list.
     */
    fun showCategories(
        categories: MutableList<RefineClustersResultLabelArray>?,
        selectedCategoryId: String?,
        lastIndex: Int,
        showPaidHeader: Boolean
    )
    fun showPaidPrompt()
    fun showAlert(title: String?, text: String?)
    fun showResultsPage(searchResult: TemplateSearchResult?, page: Int, enforceFilters: Boolean)
}
