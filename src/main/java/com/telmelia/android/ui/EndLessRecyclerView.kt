/*
 * RecyclerView that turns scroll movement into paging callbacks. A scroll listener added at
 * construction passes each scroll of more than 5 pixels to checkState, which compares visible
 * positions with the adapter count and notifies the load-more and direction listeners. It needs a
 * LinearLayoutManager and an adapter while scrolling, and the enable flag gates all callbacks.
 */
package com.telmelia.android.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class EndLessRecyclerView : RecyclerView {
    private var mEndlessStateChangeListener: OnEndlessStateChangeListener? = null
    private var mEndlessScrollDirectionChangeListner: OnEndlessScrollDirectionChangeListner? = null
    private var isEndlessScrollingEnabled: Boolean = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Runs for every constructor, so each instance gets the scroll listener and starts with
     * endless scrolling on.
     */
    init {
        isEndlessScrollingEnabled = true
        init()
    }

    private fun init() {
        itemAnimator = null
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (Math.abs(dy) > 5) {
                    // Moves of 5 pixels or less are ignored; a positive dy counts as scrolling
                    // down.
                    checkState(dy >= 0)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

            }
        })
    }

    fun checkState(scrollDown: Boolean) {
        // Nothing is reported, not even direction, unless a state listener is set and endless
        // scrolling is enabled.
        if (mEndlessStateChangeListener != null && isEndlessScrollingEnabled) {
            val totalItemCount = adapter!!.itemCount

            val linearLayout = layoutManager as LinearLayoutManager
            // The +1 turns this into a count of items up to and including the last visible one.
            // Example: 30 items with last visible index 24 gives 25, so itemsLeft is 5.
            val lastVisibleItemPosition = linearLayout.findLastVisibleItemPosition() + 1
            val itemsLeft = totalItemCount - lastVisibleItemPosition
            val threshold = 5
            val bottomMostItem = linearLayout.findFirstVisibleItemPosition()
            // Fires only when exactly 5 items remain, and only while scrolling down.
            if (itemsLeft == 5) {
                if (scrollDown) mEndlessStateChangeListener!!.onLoadMore(true)
            }

            if (mEndlessScrollDirectionChangeListner != null) {
                // Three or more items left reports onScrolledUp and fewer reports onScrolledDown,
                // whatever the actual scroll direction.
                if (itemsLeft >= threshold - 2) {
                    mEndlessScrollDirectionChangeListner!!.onScrolledUp()
                } else {
                    mEndlessScrollDirectionChangeListner!!.onScrolledDown()
                }
            }
            // Scrolling up with the first visible index at exactly 5 asks for earlier items with
            // onLoadMore(false).
            if (bottomMostItem == threshold) {
                if (!scrollDown) mEndlessStateChangeListener!!.onLoadMore(false)
            }

            // Because of the +1 above, this matches when the raw last visible index is itemCount -
            // 2, for example index 28 of 30 items.
            if (lastVisibleItemPosition == adapter!!.itemCount - 1) {
                mEndlessStateChangeListener!!.onEndReached()
            }
        }
    }

    fun enableEndlessScrolling(enable: Boolean) {
        isEndlessScrollingEnabled = enable
    }


    fun getSelectedItemPosition(): Int {
        val layoutManager = layoutManager
        if (layoutManager is LinearLayoutManager)
            return layoutManager.findLastVisibleItemPosition()
        return adapter!!.itemCount - 1
    }

    fun isAtLastItem(): Boolean {
        if (adapter!!.itemCount == 0) return false
        val layoutManager = layoutManager
        if (layoutManager is LinearLayoutManager && layoutManager.findLastVisibleItemPosition() == adapter!!.itemCount - 1)
            return true
        return false
    }

    fun isEndlessScrollingEnabled(): Boolean {
        return isEndlessScrollingEnabled
    }

    fun scrollToBottom() {
        // Returning here avoids scrolling to position -1 on an empty list.
        if (adapter!!.itemCount == 0)
            return
        scrollToPosition(adapter!!.itemCount - 1)
    }

    fun setOnEndlessScrollDirectionChangeListener(
            mEndlessScrollDirectionChangeListner: OnEndlessScrollDirectionChangeListner?) {
        this.mEndlessScrollDirectionChangeListner = mEndlessScrollDirectionChangeListner
    }

    fun setOnEndlessStateChangeListener(listener: OnEndlessStateChangeListener?) {
        mEndlessStateChangeListener = listener
    }

    fun shouldConsiderAutoScrollDown(): Boolean {
        return false
    }

    interface OnEndlessScrollDirectionChangeListner {
        fun onScrolledUp()

        fun onScrolledDown()
    }

    interface OnEndlessStateChangeListener {
        fun onLoadMore(growDown: Boolean)

        fun onEndReached()
    }

    companion object {
        private const val TAG = "EndLessRecyclerView"
    }
}
