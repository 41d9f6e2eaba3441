/*
 * Has the same notify-then-scroll behaviour as the contact list callback, but works with an
 * adapter of any RecyclerView.ViewHolder type. Inserts and moves notify the adapter first, then
 * may scroll the linear layout manager set through setRecyclerView. Changes and removals are
 * forwarded unchanged. The adapter has to be set before the first event.
 */
package com.telmelia.android.chat.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

class ViewHolderListUpdateCallback : ListUpdateCallback {

    private var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var layoutManager: LinearLayoutManager? = null

    fun setAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?) {
        this.adapter = adapter
    }

    fun setRecyclerView(rv: RecyclerView?) {
        rv?.let { layoutManager = it.layoutManager as LinearLayoutManager? }
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        adapter!!.notifyItemRangeChanged(position, count, payload)
    }

    override fun onInserted(position: Int, count: Int) {
        with(adapter!!) {
            notifyItemRangeInserted(position, count)
            // The return leaves onInserted entirely when no layout manager was set, so nothing
            // scrolls.
            val first = layoutManager?.findFirstVisibleItemPosition() ?: return
            if (position == 0 && first == 0) {
                layoutManager?.scrollToPosition(0)
            } else if (position >= 0 && first >= 0 && position < first && first < this.itemCount) {
                try {
                    // itemCount here is the adapter's, reached through the with receiver. This
                    // call runs only when the insert lies above a first-visible row that is still
                    // within range.
                    layoutManager?.scrollToPositionWithOffset(first, 50)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {}
        }
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        with(adapter!!) {
            notifyItemMoved(fromPosition, toPosition)
            val first = layoutManager?.findFirstVisibleItemPosition() ?: return
            if (toPosition == 0 && first == 0) {
                layoutManager?.scrollToPosition(0)
            } else if (toPosition >= 0 && first >= 0 && toPosition < first && first < this.itemCount) {
                // Unlike inserts, moves scroll to the anchor without the 50-pixel offset.
                layoutManager?.scrollToPosition(first)
            } else {}
        }
    }

    override fun onRemoved(position: Int, count: Int) {
        adapter!!.notifyItemRangeRemoved(position, count)
    }
}
