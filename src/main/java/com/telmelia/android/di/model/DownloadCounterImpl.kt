/*
 * Keeps one count per viewType in a SparseIntArray. Unseen keys read as 0, and decrement stops at
 * 0, so a count never goes negative.
 */
package com.telmelia.android.di.model

import android.util.SparseIntArray

class DownloadCounterImpl : DownloadCounter {
    private val counts = SparseIntArray()

    override fun increment(viewType: Int) {
        val current = counts.get(viewType, 0)
        counts.put(viewType, current + 1)
    }

    override fun decrement(viewType: Int) {
        val current = counts.get(viewType, 0)
        if (current > 0) {
            counts.put(viewType, current - 1)
        }
    }

    override fun getCount(viewType: Int): Int = counts.get(viewType, 0)
}
