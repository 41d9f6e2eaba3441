/*
 * Passes list update events from a list diff to a RecyclerView adapter. On inserts and moves it
 * also adjusts a LinearLayoutManager's scroll position, either keeping the list pinned to its top
 * or re-anchoring on the row that was first visible. setAdapter must be called before any event
 * arrives, because every callback dereferences the adapter with !!. If setRecyclerView is never
 * called, only the adapter notifications are sent.
 */
package com.telmelia.android.chat.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.chat.acceptance.ContactViewHolder

class ChatListUpdateCallback : ListUpdateCallback {

    private var adapter: RecyclerView.Adapter<ContactViewHolder>? = null
    private var layoutManager: LinearLayoutManager? = null

    fun setAdapter(adapter: RecyclerView.Adapter<ContactViewHolder>?) {
        this.adapter = adapter
    }

    fun setRecyclerView(rv: RecyclerView?) {
        // A null RecyclerView leaves any earlier layout manager in place. A layout manager that is
        // not a LinearLayoutManager makes this cast throw.
        rv?.let { layoutManager = it.layoutManager as LinearLayoutManager? }
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        adapter!!.notifyItemRangeChanged(position, count, payload)
    }

    override fun onInserted(position: Int, count: Int) {
        val listAdapter = adapter!!
        listAdapter.notifyItemRangeInserted(position, count)
        val lm = layoutManager ?: return
        val firstVisible = lm.findFirstVisibleItemPosition()
        // When the user is at the top and rows arrive at index 0, scrolling to 0 brings the new
        // rows into view.
        if (position == 0 && firstVisible == 0) {
            lm.scrollToPosition(0)
        } else if (position >= 0 && firstVisible >= 0 && position < firstVisible && firstVisible < listAdapter.getItemCount()) {
            try {
                // Handles an insert above the first visible row, for example an insert at 2 while
                // row 5 is first visible. The list is anchored on position 5, 50 pixels from the
                // top edge. A failure here is only logged.
                lm.scrollToPositionWithOffset(firstVisible, 50)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        val listAdapter = adapter!!
        listAdapter.notifyItemMoved(fromPosition, toPosition)
        val lm = layoutManager ?: return
        val firstVisible = lm.findFirstVisibleItemPosition()
        if (toPosition == 0 && firstVisible == 0) {
            lm.scrollToPosition(0)
        } else if (toPosition >= 0 && firstVisible >= 0 && toPosition < firstVisible && firstVisible < listAdapter.getItemCount()) {
            // Moves re-anchor on the same position as inserts, but with no offset.
            lm.scrollToPosition(firstVisible)
        }
    }

    override fun onRemoved(position: Int, count: Int) {
        // Removals notify the adapter only and never touch the scroll position.
        adapter!!.notifyItemRangeRemoved(position, count)
    }
}
