package com.telmelia.android.callbacks

import android.widget.AbsListView

abstract class PagedScrollListener
        /**
         * Constructor of PagedScrollListener with parameters
         * @param visibleThreshold - The number of items to consider as the threshold for calling the loadMore() method.
         * @param page - Set the default page number
         */
(
        private var visibleThreshold: Int, // The current page number
        private var page: Int) : AbsListView.OnScrollListener {
    // The total number of items in the dataset after the last load
    private var previousTotal = 0
    // True if we are still waiting for the last set of data to load.
    private var loading: Boolean = false

    /**
     * Method to set loading to be true/false
     */
    fun setLoading(loading: Boolean) {
        // Subclasses must reset this to false once a page arrives. Until then onScroll requests
        // nothing more.
        this.loading = loading
    }

    /**
     * Method to set value of previousTotal
     */
    fun setPreviousTotal(previousTotal: Int) {
        // onScroll adds previousTotal to the position sum before comparing it with the threshold.
        this.previousTotal = previousTotal
    }

    // Scroll state changes are ignored, so only onScroll drives paging.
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
        if (!this.loading && this.hasMore() && firstVisibleItem + previousTotal + visibleItemCount <= totalItemCount - this.visibleThreshold) {
            // page is incremented before the call, so the first request asks for the constructor
            // page plus one. The return value becomes the loading flag, so returning false allows
            // another request on the very next scroll event.
            this.loading = this.loadMore(++page, totalItemCount)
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
