package com.telmelia.android.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when a list scrolls to within a few items of its end, once per page: the next
 * request waits until the list has grown. reset() starts over at the first page (a list bound anew).
 */
abstract class EndlessRecyclerOnScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    private var currentPage = 1
    private var itemsWhenRequested = 0
    private var waiting = false

    abstract fun onLoadMore(currentPage: Int, totalItemsCount: Int, view: RecyclerView)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val total = layoutManager.itemCount
        if (waiting && total > itemsWhenRequested) waiting = false
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        if (!waiting && total > 0 && lastVisible + VISIBLE_THRESHOLD >= total) {
            currentPage++
            itemsWhenRequested = total
            waiting = true
            onLoadMore(currentPage, total, recyclerView)
        }
    }

    fun reset() {
        currentPage = 1
        itemsWhenRequested = 0
        waiting = false
    }

    private companion object {
        const val VISIBLE_THRESHOLD = 2
    }
}
