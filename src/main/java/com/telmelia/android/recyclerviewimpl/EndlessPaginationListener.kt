/*
 * Callbacks that EndlessRecyclerView and its scroll listener invoke for paging, scroll position
 * and footer-button clicks.
 */
package com.telmelia.android.recyclerviewimpl

interface EndlessPaginationListener {
    fun hasNext(): Boolean

    fun loadNextPage()

    fun onFirstVisibleItemChanged(position: Int)

    fun onScrolledToTop()

    fun onEndReached()

    fun onFooterButtonClicked(tag: String)
}
