package com.telmelia.android.recyclerview

import androidx.recyclerview.widget.RecyclerView

/**
 * Posted with a delay by the card screens to move on to the next card: smooth-scrolls the list to
 * the position given. A list that has gone (null) is left alone.
 */
class ScrollToPositionRunnable(private val recyclerView: RecyclerView?, private val position: Int) : Runnable {
    override fun run() {
        recyclerView?.smoothScrollToPosition(position)
    }
}
