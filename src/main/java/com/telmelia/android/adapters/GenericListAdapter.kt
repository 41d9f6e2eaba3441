/*
 * Base class for list adapters that keep their rows in a mutable list, append batches with a
 * change notification and use each row's position as its id. Subclasses supply getCount and
 * getView.
 */
package com.telmelia.android.adapters

import android.widget.BaseAdapter

abstract class GenericListAdapter<T> : BaseAdapter() {

    protected var items: MutableList<T> = arrayListOf()
    var pendingItems: MutableList<T> = arrayListOf()

    /**
     * A null list throws from the non-null assertion.
     */
    fun addItems(items: List<T>?) {
        this.items.addAll(items!!)
        notifyDataSetChanged()
    }

    fun containsItems(items: List<T>?): Boolean {
        return this.items.containsAll(items!!)
    }

    @SuppressWarnings("unused")
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): T {
        return items[position]
    }
}
