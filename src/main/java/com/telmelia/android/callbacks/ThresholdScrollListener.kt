package com.telmelia.android.callbacks

import android.widget.AbsListView

/**
 * Listener that asks for the next page once the end of the list comes within visibleThreshold items,
 * as long as it is not already loading and hasMore() returns true.
 */
abstract class ThresholdScrollListener (
        private var visibleThreshold: Int, // The current page number
        private var page: Int) : AbsListView.OnScrollListener {
    // True if we are still waiting for the last set of data to load.
    private var loading: Boolean = false

    /**
     * Method to set loading to be true/false
     */
    fun setLoading(loading: Boolean) {
        // Must be set back to false after a page arrives, or onScroll stops requesting.
        this.loading = loading
    }

    /**
     * Scroll state changes are ignored, so only onScroll drives paging.
     */
    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

    }

    /**
     * On scroll listener
     * This happens many times a second during a scroll, so be wary of the code you place here.
     * We are given a few useful parameters to help us work out if we need to load some more data,
     * but first we check if we are waiting for the previous load to finish.
     */
    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // If it isn't currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute loadMore to fetch the data.
        // threshold should reflect how many total columns there are too
        if (!this.loading && this.hasMore() && firstVisibleItem + visibleItemCount >= totalItemCount - this.visibleThreshold) {
            // Example: threshold 5, 40 items, first visible 28 and 8 visible gives 36 >= 35, so
            // loadMore runs for the next page, and page is bumped only if it returns true. A false
            // return lets the next scroll event request the same page again.
            this.loading = this.loadMore(page + 1, totalItemCount)
            if (this.loading) page++
        }
    }

    /**
     * If there is a loadmore
     * Should return true.
     */
    abstract fun hasMore(): Boolean

    /**
     * Decides how to load more items
     * @param page - The current page number
     * @param totalItemsCount - The total number of entries
     * @return - return boolean for loading
     */
    abstract fun loadMore(page: Int, totalItemsCount: Int): Boolean
}
