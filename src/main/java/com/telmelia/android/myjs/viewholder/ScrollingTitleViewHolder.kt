/*
 * Adds load-more paging on top of TitleViewHolder. When the row is built as scrollable and its
 * inner list uses a LinearLayoutManager, an endless-scroll listener forwards load-more events to
 * the subclass's onScrolled. bind resets that listener so paging state from a previous component
 * does not carry over to the next one.
 */
package com.telmelia.android.myjs.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.myjs.widget.TitleRecyclerView
import com.telmelia.android.recyclerview.EndlessRecyclerOnScrollListener

abstract class ScrollingTitleViewHolder(itemView: View, scrollable: Boolean, snapping: Boolean) : TitleViewHolder(itemView, scrollable, snapping) {

    /**
     * Stays null when the row is not scrollable or the layout manager is not linear; reset is then
     * skipped.
     */
    private var scrollListener: EndlessRecyclerOnScrollListener? = null

    init {
        // The superclass init runs first and sets a horizontal LinearLayoutManager on this same
        // list, so the type check below passes.
        val titleRecyclerView = itemView.findViewById<TitleRecyclerView>(R.id.trv).recyclerView
        val layoutManager = titleRecyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            if (scrollable) {
                scrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
                    override fun onLoadMore(currentPage: Int, totalItemsCount: Int, view: RecyclerView) {
                        onScrolled(currentPage, totalItemsCount, view)
                    }
                }
                titleRecyclerView.addOnScrollListener(scrollListener!!)
            }
        }
    }

    protected abstract fun onScrolled(currentPage: Int, totalItemsCount: Int, view: RecyclerView)

    override fun bind(component: MyJsNewModel.MyJsComponent?) {
        super.bind(component)
        // Reset comes after super.bind, which has already scrolled to the start and bound the new
        // items.
        scrollListener?.reset()
    }
}
