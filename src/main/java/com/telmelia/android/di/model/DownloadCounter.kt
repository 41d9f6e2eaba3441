/*
 * Keeps an integer count for each viewType, changed by increment and decrement and read by
 * getCount.
 */
package com.telmelia.android.di.model

interface DownloadCounter {
    fun increment(viewType: Int)
    fun decrement(viewType: Int)
    fun getCount(viewType: Int): Int

    companion object
}
