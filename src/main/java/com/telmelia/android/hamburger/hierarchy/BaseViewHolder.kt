package com.telmelia.android.hamburger.hierarchy

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder<T : Item>(view: View) : RecyclerView.ViewHolder(view) {
    var listener: HierarchyListener? = null

    /**
     * Does nothing by default. Subclasses cast the item to the type they display.
     */
    open fun bind(item: T) {

    }
}
