package com.telmelia.android.mvp.events.holders

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Subclasses pass their inflated item view up to RecyclerView.ViewHolder.
 */
abstract class BaseViewHolder<T>(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {

    /** Shows the item at this adapter position. */
    abstract fun bind(item: T, context: Context, position: Int)
}
