/*
 * Watches the scrolling of one EndlessRecyclerView and reports to its pagination listener. When a
 * drag starts it reports the first visible position, and when scrolling stops it reports reaching
 * the top or the end and may request the next page. onScrolled also caches the visible and total
 * counts on the view and may request a page during scrolling. Both paths request a page only when
 * hasNext is true and loadingState is not 1.
 */
package com.telmelia.android.recyclerviewimpl

import androidx.recyclerview.widget.RecyclerView

class EndlessScrollListener : RecyclerView.OnScrollListener {

    private var endlessView: EndlessRecyclerView? = null

    internal constructor(endlessView: EndlessRecyclerView) {
        this.endlessView = endlessView
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Nothing is reported until a pagination listener is set on the view.
        if (endlessView?.paginationListener == null) return
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            endlessView?.paginationListener?.onFirstVisibleItemChanged(endlessView!!.mLayoutManager.findFirstVisibleItemPosition())
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val childCount = endlessView!!.mLayoutManager.getChildCount()
            val itemCount = endlessView!!.mLayoutManager.getItemCount()
            val firstVisibleItemPosition = endlessView!!.mLayoutManager.findFirstVisibleItemPosition()
            if (endlessView!!.mLayoutManager.findFirstVisibleItemPosition() == 0) {
                endlessView!!.paginationListener!!.onScrolledToTop()
            }
            // For example, 10 children starting at position 90 of 100 items gives 100 >= 100, so
            // the end is reported.
            if (childCount + firstVisibleItemPosition >= itemCount) {
                endlessView!!.paginationListener!!.onEndReached()
            }
            // This repeats the onScrolled check once scrolling settles. With visibleThreshold 5 it
            // passes from 95 of 100 items.
            if (childCount + firstVisibleItemPosition >= itemCount - endlessView!!.visibleThreshold) {
                // state 1 means a page is already being loaded
                if (endlessView?.paginationListener!!.hasNext() && endlessView!!.loadingState != 1) {
                    endlessView?.paginationListener!!.loadNextPage()
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (endlessView?.paginationListener == null) return
        endlessView!!.visibleChildCount = endlessView!!.mLayoutManager.getChildCount()
        endlessView!!.firstVisibleItem = endlessView!!.mLayoutManager.findFirstVisibleItemPosition()
        endlessView!!.totalItemCount = endlessView!!.mLayoutManager.getItemCount()
        // This is one past the last visible position, so with threshold 0 the check passes once
        // the last item is on screen.
        endlessView!!.lastVisibleItem = endlessView!!.firstVisibleItem + endlessView!!.visibleChildCount
        if (endlessView!!.lastVisibleItem >= endlessView!!.totalItemCount - endlessView!!.visibleThreshold) {
            // state 1 means a page is already being loaded
            if (endlessView!!.paginationListener!!.hasNext() && endlessView!!.loadingState != 1) {
                endlessView?.paginationListener!!.loadNextPage()
            }
        }
    }
}
