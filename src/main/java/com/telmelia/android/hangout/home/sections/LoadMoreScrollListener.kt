/*
 * Scroll listener that asks for the next page once the visible items reach the end of the list.
 * Subclasses report whether a load is running and whether the last page is reached, and do the
 * loading.
 */
package com.telmelia.android.hangout.home.sections

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

abstract class LoadMoreScrollListener: RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager
        var firstVisibleItemPosition = 0
        val visibleItemCount = layoutManager?.childCount ?: 0
        val itemCount = layoutManager?.itemCount?: 0
        if(layoutManager is StaggeredGridLayoutManager){
            // For staggered grids only the first span's first visible position is used.
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPositions(null)[0]
        } else if(layoutManager is GridLayoutManager){
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        } else if(layoutManager is LinearLayoutManager){
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        }

        // For example, with 20 items, the first visible at 16 and 4 visible, 4 + 16 = 20 triggers
        // a load. The check of firstVisibleItemPosition >= 0 rules out a missing position, such as
        // when there is no layout manager or no visible item.
        if(!isLoading() && !isLastPage() && visibleItemCount + firstVisibleItemPosition >= itemCount && firstVisibleItemPosition >= 0){
            loadNextPage()
        }
    }

    abstract fun isLoading():Boolean

    abstract fun isLastPage(): Boolean

    abstract fun loadNextPage()

}
