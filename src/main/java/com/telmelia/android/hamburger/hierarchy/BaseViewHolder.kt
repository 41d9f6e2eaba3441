/*
 * Common holder base: stores the click listener the adapter assigns and offers a bind hook that
 * subclasses override per row.
 */
package com.telmelia.android.hamburger.hierarchy

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder<T : Item>(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField
    var listener: HierarchyListener? = null

    open fun setListener(listener: HierarchyListener) {
        this.listener = listener
    }

    open fun bind(item: T) {

    }
}
